/*
 * Supplies the main screen's four pages. TAB_TITLES fixes both the order of the pages and their
 * titles, and getItem creates the fragment for each page by matching that page's title resource.
 */
package com.evrorix.taodi.Activity.tabs;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.jiyihezi.evrorix_web.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to one of the sections/tabs/pages.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order here is the page order: 0 hot, 1 newest, 2 history, 3 web page. Reordering this
     * array reorders the tabs.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{
            R.string.tab_hot, R.string.tab_new,
            R.string.tab_history, R.string.tab_ocarina};
    private final Context context;

    public MainPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (TAB_TITLES[position]) {
            case R.string.tab_new:
                return new NewestQupuFragment();
            case R.string.tab_hot:
                return new HotQupuFragment();
            case R.string.tab_history:
                return new HistoryFragment();
            case R.string.tab_ocarina:
                return new TaodiWebFragment();
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the title through the Context given at construction, e.g. position 2 gives the
        // text of tab_history.
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show total pages.
        return TAB_TITLES.length;
    }
}
