/*
 * Robolectric test of the search screen. Its list shows the saved keyword history when the query
 * is empty and matching song names otherwise. Opening a result records its keyword, and a long
 * press deletes a history row.
 */
package com.evrorix.taodi.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;

import cn.jiyihezi.evrorix_web.R;

import com.evrorix.taodi.AppTestCase;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.store.SearchHistoryStore;

public class SearchActivityTest extends AppTestCase {

    @Test
    public void searchListsMatchesAndKeepsItsHistory() {
        // One keyword is saved, so the empty search screen starts with one history row.
        SearchHistoryStore.getInstance().writeSearchKeyword("送");
        SearchActivity search = launch(SearchActivity.class, new Intent());
        ListView list = search.findViewById(R.id.songListView);
        assertEquals(1, list.getCount());
        // A tap on a history row searches its keyword.
        list.performItemClick(null, 0, 0);
        // The history row's keyword now lists its single match by name.
        assertEquals("送别", list.getItemAtPosition(0));

        // Typing lists the matching songs, shortest names first; a tap records the keyword.
        search.searchView.setQuery("E", false);
        // Edelweiss, 9 characters, comes before Amazing Grace, 13.
        assertEquals(2, list.getCount());
        assertEquals("Edelweiss", list.getItemAtPosition(0));
        assertEquals("Amazing Grace", list.getItemAtPosition(1));
        list.performItemClick(null, 0, 0);
        Intent show = nextStartedActivity();
        assertEquals("s008", ((SearchItem) show.getSerializableExtra("qupu")).getQupuUuid());

        // The empty query lists the history; a long press on a row deletes it.
        search.searchView.setQuery("", false);
        // The tapped keyword E now heads the history, ahead of 送, giving two rows.
        assertEquals("E", list.getItemAtPosition(0));
        assertEquals(2, list.getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        JSONArray history = SearchHistoryStore.getInstance().readSearchHistory();
        // Row 1, the older keyword, is removed from the store too, leaving the JSON array ["E"].
        assertEquals("[\"E\"]", history.toString());
        assertEquals(1, list.getCount());
    }
}
