/*
 * Gets the adapter, the tapped row's item and that row's position at the time of the tap.
 */
package com.evrorix.taodi.lib.groupindex.adapter.listener;

import com.evrorix.taodi.lib.groupindex.adapter.BaseRecyclerAdapter;

/**
 * Called when a row of a BaseRecyclerAdapter is tapped.
 */
public interface OnItemClickListener<T> {
    void onItemClick(BaseRecyclerAdapter adapter, T item, int pos);
}
