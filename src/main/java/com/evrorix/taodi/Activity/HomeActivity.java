/*
 * Builds the main screen: a tabbed ViewPager fed by MainPagerAdapter, an action bar whose home
 * button opens and closes a navigation drawer, and an options menu. Choosing a page entry opens it
 * through WebActivity's helpers or starts CouponActivity, and then toggles the drawer; search
 * starts SearchActivity. On creation it also hides the ad-removal entry unless ads are currently
 * shown and removable. It then shows a notice read from the song repository's "message" object
 * when that object has a title.
 */
package com.evrorix.taodi.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import cn.jiyihezi.evrorix_web.R;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import com.evrorix.taodi.Activity.tabs.MainPagerAdapter;
import com.evrorix.taodi.common.base.BaseWebActivity;
import com.evrorix.taodi.store.AdManager;
import com.evrorix.taodi.store.SongRepository;
import com.evrorix.taodi.util.ObjectUtils;
import com.evrorix.taodi.util.StringUtils;

import org.json.JSONObject;

public class HomeActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so switching between tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.action_open, R.string.action_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the indicator to the drawer's current open or closed state; the home
        // icon itself was replaced just above with the menu drawable.
        drawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new HomeNavigationListener(this));
        // 初始化隐藏广告屏蔽菜单项
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.action_remove_ad);
        // The entry appears only when both AdManager checks pass. For example, after a successful
        // coupon ads are no longer shown, so the entry stays hidden the next time this screen is
        // created.
        menuItem.setVisible(AdManager.getInstance().shouldAdShow() && AdManager.getInstance().canRemoveAd());

        showMessageDialog();
    }

    private void showMessageDialog() {
        SongRepository repository = SongRepository.getInstance();
        JSONObject info = repository.optObject("message");
        // Returns with no dialog when there is no "message" object or its "title" is missing or
        // empty; a missing title reads as "" because of the default, so both cases meet the same
        // test.
        if (ObjectUtils.isNull(info) || info.optString("title", "").equalsIgnoreCase("")) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(info.optString("title"));
        // The confirm button always gets the whole message object. A cancel button is added only
        // when "url" is non-empty, so a message without a link offers just one button.
        alert.setPositiveButton(R.string.action_confirm, new OpenUrlDialogListener(this, info));
        if (StringUtils.notEmpty(info.optString("url", ""))) {
            alert.setNegativeButton("取消", new HomeDismissListener(this));
        }
        alert.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each page entry below opens its web page first and then calls toggleDrawer, which
            // closes the drawer when it is open and opens it otherwise.
            case R.id.action_ocarina_book:
                WebActivity.book(this);
                toggleDrawer();
                return true;
            case R.id.action_ocarina_store:
                WebActivity.store(this);
                toggleDrawer();
                return true;
            case R.id.action_feedback:
                WebActivity.feedback(this);
                toggleDrawer();
                return true;
            case R.id.action_version:
                WebActivity.version(this);
                toggleDrawer();
                return true;
            case R.id.action_developer:
                WebActivity.developer(this);
                toggleDrawer();
                return true;
            case R.id.action_donate:
                WebActivity.donate(this);
                toggleDrawer();
                return true;
            case R.id.action_qiupu:
                WebActivity.qiupu(this);
                toggleDrawer();
                return true;
            case R.id.action_copyright:
                WebActivity.copyright(this);
                toggleDrawer();
                return true;
            case R.id.action_remove_ad:
                Intent intent = new Intent(this, CouponActivity.class);
                startActivity(intent);
                toggleDrawer();
                return true;

            // Search opens its own screen and leaves the drawer as it is.
            case R.id.action_search:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                return true;
            // The home button, shown as the menu icon, toggles the drawer with the same logic as
            // toggleDrawer.
            case android.R.id.home:
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                NavigationView navigationView = findViewById(R.id.navigation);
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    drawerLayout.closeDrawer(navigationView);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks up the drawer and navigation view on each call rather than keeping them in fields,
     * then flips the drawer between open and closed.
     */
    private void toggleDrawer() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            drawerLayout.openDrawer(navigationView);
        }
    }
}
