/*
 * Opens the display screen for a tapped history row. It turns the row position into a SearchItem
 * through the fragment's cached history array.
 */
package com.evrorix.taodi.Activity.tabs;

import android.view.View;
import android.widget.AdapterView;

import com.evrorix.taodi.Activity.ShowActivity;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryFragment fragment;

    HistoryItemClickListener (HistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly onto the array index, because the adapter was built from that
        // array in order.
        ShowActivity.start(fragment.getContext(), fragment.getHistoryItem(position));
    }
}
