/*
 * Starts the store web page from the coupon screen. The coupon screen is not finished, so back
 * returns to it.
 */
package com.evrorix.taodi.Activity;

import android.view.View;

/**
 * The hint opens the store page, where a code comes from.
 */
class CouponOpenListener implements View.OnClickListener {
    final CouponActivity activity;

    CouponOpenListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebActivity.store(activity);
    }
}
