/*
 * Inherits HomeDismissListener, so its button dismisses the dialog and the coupon screen stays
 * open.
 */
package com.evrorix.taodi.Activity;

/**
 * The button of the verification result's dialog closes the dialog.
 */
class CouponDismissListener extends HomeDismissListener {

    CouponDismissListener(CouponActivity activity) {
        super(activity);
    }
}
