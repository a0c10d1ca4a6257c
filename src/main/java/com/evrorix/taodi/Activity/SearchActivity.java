/*
 * Lists either matching songs or past searches in one ListView, depending on the text in the
 * SearchView. Every text change calls onDataChanged, which rebuilds the adapter from scratch. The
 * item click and long-click listeners receive this activity, so they can read the currentQuery,
 * searchResults and historyItems that onDataChanged leaves behind. An empty query, as on creation,
 * shows the stored history.
 */
package com.evrorix.taodi.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;

import cn.jiyihezi.evrorix_web.R;

import com.evrorix.taodi.common.base.BaseWebActivity;
import com.evrorix.taodi.store.SearchHistoryStore;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchActivity extends BaseWebActivity
        implements SearchView.OnQueryTextListener {

    private ListView resultList;
    /**
     * Rows line up index for index with searchResults while currentQuery is set, and with
     * historyItems while it is null.
     */
    List<SearchItem> searchResults = null;
    List<String> historyItems = null;

    String currentQuery = null;

    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("搜索");

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        resultList = findViewById(R.id.songListView);
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        resultList.setOnItemLongClickListener(new SearchLongClickListener(this));
        onDataChanged("");
    }

    public void onDataChanged(String newQuery) {
        List<String> list = new ArrayList<>();
        // A non-empty query sets currentQuery and replaces searchResults with the store's matches,
        // showing their names; historyItems keeps its last value.
        if (StringUtils.notEmpty(newQuery)) {
            currentQuery = newQuery;
            searchResults = SearchHistoryStore.getInstance().searchSongs(newQuery);
            for (SearchItem si : searchResults) {
                list.add(si.getQupuName());
            }
        } else {
            // An empty query clears currentQuery and reloads the history, storing the same list
            // handed to the adapter as historyItems.
            currentQuery = null;
            JSONArray array = SearchHistoryStore.getInstance().readSearchHistory();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            historyItems = list;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_text_view, list);
        resultList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        //Cleanup by clearing the focus on the SearchView.
        searchView.clearFocus();
        // Returning true marks the submission as handled; the list already reflects the text
        // through onQueryTextChange.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        this.onDataChanged(newQuery);
        return true;
    }
}
