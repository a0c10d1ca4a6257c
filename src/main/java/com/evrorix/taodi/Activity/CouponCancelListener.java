/*
 * Closes the code-error dialog whatever button is pressed, by inheriting the dismiss in
 * HomeDismissListener.
 */
package com.evrorix.taodi.Activity;

/**
 * The button of the code-error dialog closes the dialog.
 */
class CouponCancelListener extends HomeDismissListener {

    CouponCancelListener(CouponActivity activity) {
        super(activity);
    }
}
