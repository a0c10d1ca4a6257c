/*
 * Lists the newest songs by name and shows a toast with the count whenever that count grows.
 * refreshNewest runs on resume and on "qupu_list_updated_event". It replaces qupuList with the
 * repository's newest list and installs a new adapter, and NewestItemClickListener reads qupuList
 * to open the tapped song. The layout and list id are the same ones the history tab uses.
 */
package com.evrorix.taodi.Activity.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evrorix.taodi.lib.event.EventBus;
import com.evrorix.taodi.lib.event.EventListener;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.store.SongRepository;

import java.util.ArrayList;
import java.util.List;

import cn.jiyihezi.evrorix_web.R;

public class NewestQupuFragment extends Fragment implements EventListener {
    private ListView listView;
    /**
     * Replaced on every refresh. Row i of the adapter is element i.
     */
    List<SearchItem> qupuList;

    /**
     * The highest count announced so far. It starts at 0, so the first refresh that has data
     * always shows the toast.
     */
    private long lastCount = 0;

    private void refreshNewest() {
        if (SongRepository.getInstance().getQuPuList().size() < 1) {
            return;
        }
        // Reached only when the repository's full list is not empty, so an empty repository keeps
        // the previous rows.
        qupuList = SongRepository.getInstance().getNewestQuPuList();
        int count = qupuList.size();

        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            items.add(qupuList.get(i).getQupuName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_text_view, items);
        listView.setAdapter(adapter);
        // The toast appears only when the count grows. For example, counts of 120, 120 and then
        // 125 show the toast at 120 and at 125. A smaller count leaves lastCount unchanged.
        if (count > lastCount) {
            lastCount = count;
            Toast.makeText(getContext(), getString(R.string.hint_total_qupu_count, lastCount), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleEvent(String type, Bundle bundle) {
        switch (type) {
            case "qupu_list_updated_event":
                refreshNewest();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Uses the history tab's layout, which is why the list is looked up under songListView.
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        listView = root.findViewById(R.id.songListView);
        listView.setOnItemClickListener(new NewestItemClickListener(this));
        EventBus.getInstance().addListener(this);
        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNewest();
    }
}
