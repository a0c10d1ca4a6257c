/*
 * Finishes the coupon screen when the success dialog's button is tapped. The button index is
 * ignored, so any button of that dialog leaves the screen.
 */
package com.evrorix.taodi.Activity;

import android.content.DialogInterface;

/**
 * The button of the success dialog closes the screen.
 */
class CouponCloseListener implements DialogInterface.OnClickListener {
    final CouponActivity activity;

    CouponCloseListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
