/*
 * Sends a drawer selection to HomeActivity.onOptionsItemSelected, so each action is handled in one
 * place for both the drawer and the options menu. Its return value tells the drawer whether the
 * item was handled.
 */
package com.evrorix.taodi.Activity;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;

/**
 * A drawer entry is handled like the options menu item of the same id.
 */
class HomeNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    final HomeActivity activity;

    HomeNavigationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return activity.onOptionsItemSelected(item);
    }
}
