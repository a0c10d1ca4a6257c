/*
 * Confirm handler for the history delete dialog. It holds the row position taken at long-press
 * time, hands that history entry to HistoryStore, and then makes the fragment reload and redraw
 * its list.
 */
package com.evrorix.taodi.Activity.tabs;

import android.content.DialogInterface;

import com.evrorix.taodi.store.HistoryStore;

class HistoryDeleteListener implements android.content.DialogInterface.OnClickListener{
    /**
     * The row index in the fragment's history array at the moment of the long press, not at the
     * moment of the button press.
     */
    final int position;
    final HistoryItemLongClickListener listener;


    HistoryDeleteListener(HistoryItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Passes the entry to writeHistory with the flag set to true. The position is resolved
        // against the array the fragment last read, so it must be done before onDataChanged
        // replaces that array.
        HistoryStore.getInstance().writeHistory(listener.fragment.getHistoryItem(position), true);
        // Reads the store again and installs a new adapter, so the list shows the store's new
        // contents.
        listener.fragment.onDataChanged();
    }
}
