/*
 * Dismisses the dialog whose button was tapped, whichever button it was. The coupon dialogs'
 * cancel and dismiss listeners inherit this behaviour unchanged.
 */
package com.evrorix.taodi.Activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog button that closes its dialog: cancel of the server's message.
 */
class HomeDismissListener implements DialogInterface.OnClickListener {
    final Activity activity;

    HomeDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
