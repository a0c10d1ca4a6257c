/*
 * Base activity that adds one full-screen toggle for its subclasses.
 */
package com.evrorix.taodi.common.base;

import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity every screen extends.
 */
public class BaseWebActivity extends AppCompatActivity {

    /**
     * Hides the action bar and the status bar, or shows them again when they are hidden.
     */
    public void switchFullScreen() {
        // Assumes the theme provides an action bar. Its visibility alone decides the direction, so
        // the full-screen flag is always set or cleared together with it.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            actionBar.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
