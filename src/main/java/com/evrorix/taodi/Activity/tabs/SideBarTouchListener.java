/*
 * Connects the side index bar to the hot list. While a letter is touched, it shows that letter in
 * the fragment's tip view and scrolls the list; when the touch ends, it hides the tip view.
 */
package com.evrorix.taodi.Activity.tabs;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrorix.taodi.indexbar.IndexTouchListener;

class SideBarTouchListener implements IndexTouchListener {
    final HotQupuFragment fragment;
    final LinearLayoutManager layoutManager;

    SideBarTouchListener(HotQupuFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onTouch(String letter, int position) {
        fragment.tipView.setVisibility(View.VISIBLE);
        fragment.tipView.setText(letter);
        // A position of -1 updates only the tip and leaves the list where it is.
        if (position != -1) {
            // An offset of 0 puts the target row at the top edge of the list.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onTouchEnd() {
        fragment.tipView.setVisibility(View.GONE);
    }
}
