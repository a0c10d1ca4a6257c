/*
 * Shows the hot songs followed by every song sorted by letter, in a RecyclerView with group
 * headers, dividers and a side index bar. setupRecyclerView creates the list, tag list and adapter
 * once per view. refreshQupus refills them from SongRepository on resume and whenever the event
 * bus sends "qupu_list_updated_event". The side bar scrolls the list through SideBarTouchListener,
 * which also reads tipView from this fragment.
 */
package com.evrorix.taodi.Activity.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorix.taodi.Activity.main.tabs.adapter.QupuAdapter;
import com.evrorix.taodi.Activity.main.tabs.bean.QupuItem;
import com.evrorix.taodi.lib.groupindex.widget.SideBar;
import com.evrorix.taodi.lib.event.EventBus;
import com.evrorix.taodi.lib.event.EventListener;
import com.evrorix.taodi.lib.groupindex.decoration.DividerDecoration;
import com.evrorix.taodi.lib.groupindex.decoration.GroupHeaderDecoration;
import com.evrorix.taodi.lib.groupindex.sort.LetterSortHelper;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.store.SongRepository;

import java.util.ArrayList;
import java.util.List;

import cn.jiyihezi.evrorix_web.R;

public class HotQupuFragment extends Fragment implements EventListener {
    RecyclerView recyclerView;
    SideBar sideBar;
    /**
     * The overlay that shows the letter currently touched on the side bar. It is hidden when the
     * touch ends.
     */
    TextView tipView;

    /**
     * Group tags for the list. They are filled in the same order as qupuList: the hot tags first,
     * then the letter tags.
     */
    List<String> tags;
    QupuAdapter adapter;
    List<QupuItem> qupuList;

    private void setupRecyclerView() {
        // The item and tag lists are created here, before the adapter and decorations are given
        // them, and are only ever cleared and refilled afterwards.
        qupuList = new ArrayList<>();
        tags = new ArrayList<>();
        adapter = new QupuAdapter(getContext(), qupuList, false);
        adapter.setOnItemClickListener(new HotItemClickListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        GroupHeaderDecoration groupHeader = new GroupHeaderDecoration(getContext())
                .setTags(tags)
                .setGroupHeaderHeight(30)
                .setGroupHeaderLeftPadding(20);
        recyclerView.addItemDecoration(groupHeader);
        DividerDecoration devider = new DividerDecoration()
                .setTags(tags)
                .setDevideHeight(1);
        recyclerView.addItemDecoration(devider);
        recyclerView.setAdapter(adapter);

        // The first index entry is set to the same marker that refreshQupus puts on hot items, so
        // touching the top of the bar matches that group.
        sideBar.indexArray[0] = "热";
        // The side bar gets the tag list and the layout manager, so a touched letter can be turned
        // into a position and scrolled to.
        sideBar.setOnSideBarTouchListener(tags, new SideBarTouchListener(this, layoutManager));
    }

    private void refreshQupus() {
        // An empty repository leaves the current contents untouched, so a refresh before the data
        // loads does not blank the list.
        if (SongRepository.getInstance().getQuPuList().size() < 1) {
            return;
        }

        // Get the hot item list.
        List<QupuItem> hotQupuList = new ArrayList<>();
        for (SearchItem qupu : SongRepository.getInstance().getHotQuPuList()) {
            QupuItem item = new QupuItem(qupu);
            // Every hot item gets the fixed marker tag instead of a letter, which makes them form
            // one group at the top.
            item.setTag("热");
            hotQupuList.add(item);
        }
        List<QupuItem> allQupuList = new ArrayList<>();
        for (SearchItem qupu : SongRepository.getInstance().getQuPuList()) {
            QupuItem item = new QupuItem(qupu);
            allQupuList.add(item);
        }
        // Sorts by qupu name, as supplied by QupuSorter.sortField.
        LetterSortHelper<QupuItem> sorter = new QupuSorter(this);
        sorter.sortByLetter(allQupuList);

        // The hot items come first and then the full sorted list. A song can therefore appear in
        // both sections, e.g. 5 hot songs out of 200 give 205 rows.
        qupuList.clear();
        qupuList.addAll(hotQupuList);
        qupuList.addAll(allQupuList);
        tags.clear();
        tags.addAll(sorter.getTags(hotQupuList));
        tags.addAll(sorter.getTags(allQupuList));
        // Redraws from the refilled lists. The tags must already be updated so that the
        // decorations match the new rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleEvent(String type, Bundle bundle) {
        switch (type) {
            case "qupu_list_updated_event":
                // Events of any other type are ignored.
                refreshQupus();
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
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_qupu, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        sideBar = root.findViewById(R.id.side_bar);
        tipView = root.findViewById(R.id.tip);
        setupRecyclerView();
        // Registers for repository update events. It is paired with removeListener in onDestroy.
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
        // Refreshes each time the tab is shown, which also covers data that arrived while no
        // listener was registered.
        refreshQupus();
    }
}
