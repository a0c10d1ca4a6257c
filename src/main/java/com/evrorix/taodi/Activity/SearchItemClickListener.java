/*
 * Handles taps on the search screen's single list, which shows either results or history depending
 * on SearchActivity's currentQuery.
 */
package com.evrorix.taodi.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrorix.taodi.store.SearchHistoryStore;

/**
 * A tap on a result records the query and opens the song; a tap on a history row searches its
 * keyword again.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A non-null currentQuery means the rows are results, so position indexes searchResults. A
        // null one means the rows are history, so position indexes historyItems.
        if (activity.currentQuery != null) {
            // A keyword is saved to history only when one of its results is opened, not while it
            // is being typed.
            SearchHistoryStore.getInstance().writeSearchKeyword(activity.currentQuery);
            ShowActivity.start(activity, activity.searchResults.get(position));
        } else {
            // The query change lists the keyword's results.
            activity.searchView.setQuery(activity.historyItems.get(position), false);
        }
    }
}
