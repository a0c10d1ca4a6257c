/*
 * Click handler for the hot and all-songs recycler list. It opens the display screen for the
 * SearchItem wrapped inside the tapped QupuItem; the adapter and position arguments are not used.
 */
package com.evrorix.taodi.Activity.tabs;

import com.evrorix.taodi.Activity.ShowActivity;
import com.evrorix.taodi.Activity.main.tabs.bean.QupuItem;
import com.evrorix.taodi.lib.groupindex.adapter.BaseRecyclerAdapter;
import com.evrorix.taodi.lib.groupindex.adapter.listener.OnItemClickListener;

class HotItemClickListener implements OnItemClickListener<QupuItem> {
    final HotQupuFragment fragment;

    HotItemClickListener(HotQupuFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter,
                            QupuItem item, int pos) {
        ShowActivity.start(fragment.getContext(), item.getQupu());
    }
}
