/*
 * Finishes the score screen when the offline dialog's button is tapped, whatever the button index.
 */
package com.evrorix.taodi.Activity;

import android.content.DialogInterface;

/**
 * OK of the offline dialog closes the screen, which has no content then.
 */
class ShowDismissListener implements DialogInterface.OnClickListener {
    final ShowActivity activity;

    ShowDismissListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
