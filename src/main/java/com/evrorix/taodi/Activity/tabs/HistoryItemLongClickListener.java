/*
 * Long-pressing a history row opens a confirmation dialog. The confirm button gets a
 * HistoryDeleteListener bound to the pressed position; the cancel button gets a no-op listener.
 */
package com.evrorix.taodi.Activity.tabs;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryFragment fragment;

    HistoryItemLongClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setMessage("要删除这条记录吗？");
        // The position is captured now. If the list reloads before the button is pressed, it may
        // refer to a different entry.
        builder.setPositiveButton("删除", new HistoryDeleteListener(this, position));
        builder.setNegativeButton("取消", new HistoryCancelListener(this));
        builder.create().show();
        // Returning true marks the long press as handled, so the regular item click does not also
        // fire for this touch.
        return true;
    }
}
