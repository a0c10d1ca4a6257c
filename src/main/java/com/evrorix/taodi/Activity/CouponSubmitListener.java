/*
 * Reads the input field when Confirm is tapped and hands that text, as a String, to
 * CouponActivity.access$100 together with the activity.
 */
package com.evrorix.taodi.Activity;

import android.view.View;

/**
 * Confirm hands the typed code to the activity's verification.
 */
class CouponSubmitListener implements View.OnClickListener {
    final CouponActivity activity;

    CouponSubmitListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CouponActivity.access$100(activity, String.valueOf(activity.inputText.getText()));
    }
}
