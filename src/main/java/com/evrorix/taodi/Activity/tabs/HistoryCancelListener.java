/*
 * A do-nothing click handler for the cancel button of the history delete dialog; pressing the
 * button just closes the dialog.
 */
package com.evrorix.taodi.Activity.tabs;

import android.content.DialogInterface;

class HistoryCancelListener implements android.content.DialogInterface.OnClickListener {
    final HistoryItemLongClickListener parent;

    HistoryCancelListener(HistoryItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {}
}
