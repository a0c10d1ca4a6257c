/*
 * Shows the stored search history as a list of names. onResume calls onDataChanged, which reads a
 * JSON array from HistoryStore, keeps it in the history field and builds a string adapter from it
 * in the same order. The click and long-click listeners map a row position back to an entry
 * through getHistoryItem, which reads that same cached array. Rows and entries therefore line up
 * only until the next reload. onCreateView must bind listView before onDataChanged runs, and the
 * lifecycle order guarantees this.
 */
package com.evrorix.taodi.Activity.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.store.HistoryStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiyihezi.evrorix_web.R;

public class HistoryFragment extends Fragment {
    private ListView listView;
    /**
     * The last array read from HistoryStore. Row i of the list is element i here.
     */
    private JSONArray history;

    SearchItem getHistoryItem(int position) {
        if (position > history.length()) {
            return null;
        }
        // org.json's optJSONObject returns null, without throwing, when the index has no object.
        JSONObject json = history.optJSONObject(position);
        return SearchItem.parseJsonObject(json);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        listView = root.findViewById(R.id.songListView);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        return root;
    }

    public void onDataChanged() {
        // The array is replaced first, so later getHistoryItem calls see the same data as the new
        // adapter.
        history = HistoryStore.getInstance().readHistory();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < history.length(); ++i) {
            JSONObject jsonObject = history.optJSONObject(i);
            // Each entry is parsed into a SearchItem only to take its display name. Element order
            // is kept, so row 0 is element 0.
            items.add(SearchItem.parseJsonObject(jsonObject).getQupuName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_text_view, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the tab becomes visible, which picks up entries written while another
        // screen was shown.
        onDataChanged();
    }
}
