/*
 * Deletes a history keyword on long press and leaves result rows alone. This reuses the same
 * currentQuery test as the tap handler.
 */
package com.evrorix.taodi.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrorix.taodi.store.SearchHistoryStore;

/**
 * A long press on a history row deletes its keyword; on a result it does nothing.
 */
class SearchLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchActivity activity;

    SearchLongClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.currentQuery != null) {
            // Returning false leaves the long press unconsumed while results are shown.
            return false;
        }
        // The extra true argument makes the write a deletion of that keyword.
        SearchHistoryStore.getInstance().writeSearchKeyword(activity.historyItems.get(position), true);
        activity.onDataChanged("");
        // Returning true consumes the long press, so no tap is reported for the same touch.
        return true;
    }
}
