/*
 * Adapter for the grouped song list. Each QupuItem is shown as its SearchItem's name in a one-line
 * text row, with row creation and taps handled by BaseRecyclerAdapter.
 */
package com.evrorix.taodi.Activity.main.tabs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrorix.taodi.Activity.main.tabs.bean.QupuItem;
import com.evrorix.taodi.lib.groupindex.adapter.BaseRecyclerAdapter;

import java.util.List;

import cn.jiyihezi.evrorix_web.R;

/**
 * Shows each entry's name in a single text row.
 */
public class QupuAdapter extends BaseRecyclerAdapter<QupuItem> {

    /**
     * The flag is accepted for callers and not used.
     */
    public QupuAdapter(Context context, List<QupuItem> list, boolean flag) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_text_view;
    }

    /**
     * The text is set on every bind, because a recycled row shows its previous item's name until
     * then.
     */
    @Override
    protected void bindItem(View view, QupuItem item, int position) {
        // The row layout's root is a TextView.
        ((TextView) view).setText(item.getQupu().getQupuName());
    }
}
