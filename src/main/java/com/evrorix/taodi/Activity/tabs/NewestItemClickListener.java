/*
 * Opens the display screen for a tapped row of the newest-songs list, reading the SearchItem
 * straight from the fragment's qupuList.
 */
package com.evrorix.taodi.Activity.tabs;

import android.view.View;
import android.widget.AdapterView;

import com.evrorix.taodi.Activity.ShowActivity;

class NewestItemClickListener implements AdapterView.OnItemClickListener {
    final NewestQupuFragment fragment;

    NewestItemClickListener (NewestQupuFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap whose position is not within the current list is ignored instead of throwing.
        if (position < fragment.qupuList.size()) {
            ShowActivity.start(fragment.getContext(), fragment.qupuList.get(position));
        }
    }
}
