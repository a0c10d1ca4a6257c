/*
 * Checks the shape of a coupon code locally and asks the server to verify a coupon. The request
 * carries the trimmed code and this install's client id, and the result goes to the caller's
 * listener.
 */
package com.evrorix.taodi.store;

import java.util.regex.Pattern;

import com.evrorix.taodi.base.api.ApiRequest;
import com.evrorix.taodi.base.api.ResultListener;

public class CouponApi {
    public final static String API_VERIFY_COUPON = "verify_coupon";

    public static boolean isCoupon(String code) {
        // Pattern.matches needs the whole string to match. For example, NAab-1234-abcd matches,
        // and so does NAab12345678.
        String reg = "(NA\\w{2,2}\\W?\\w{4,4}\\W?\\w{4,4})";
        return Pattern.matches(reg, code);
    }

    public static void verifyCoupon(final String couponCode, final ResultListener listener) {
        // Only this method trims. isCoupon receives the raw string, so surrounding spaces make it
        // fail.
        String couponCodeStripped = couponCode.trim();
        ApiRequest request = new ApiRequest(API_VERIFY_COUPON);
        request.setUrl("/web/coupon.php");
        request.getParams().put("action", "verify");
        request.getParams().put("coupon_code", couponCodeStripped);
        request.getParams().put("client_uuid", ClientIdentity.getClientUuid());
        request.setHandler(listener);
        request.execute();
    }

}
