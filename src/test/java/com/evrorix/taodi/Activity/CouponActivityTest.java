/*
 * Robolectric tests of the code-entry screen. An empty code is refused at once, a well-formed code
 * waits behind a progress dialog for the server, the hint opens the store page, and one special
 * code turns ads back on.
 */
package com.evrorix.taodi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jiyihezi.evrorix_web.R;

import com.evrorix.taodi.AppTestCase;
import com.evrorix.taodi.store.ConfigStore;
import com.evrorix.taodi.util.UrlUtils;

public class CouponActivityTest extends AppTestCase {

    /**
     * Reads the message text of the newest dialog; this assumes that dialog uses the standard
     * android.R.id.message view.
     */
    private static String latestMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void codesAreCheckedHereThenByTheServer() throws Exception {
        CouponActivity coupon = launch(CouponActivity.class, new Intent());
        coupon.findViewById(R.id.confirmButton).performClick();
        // The refusal is already showing right after the click, so an empty code is checked
        // locally.
        assertEquals("去广告码不正确", latestMessage());

        // A well-formed code waits for the server, which refuses every code.
        coupon.inputText.setText("NAab-cdef-ghij");
        coupon.findViewById(R.id.confirmButton).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // idleUntil runs the loopers until the server's answer closes the progress dialog; the
        // refusal is read only after that.
        idleUntil(() -> !progress.isShowing());
        assertEquals("去广告码不正确", latestMessage());
        // A refused code leaves ad_show unset, neither "1" nor "0".
        assertNull(ConfigStore.getConfig("ad_show", null));

        coupon.findViewById(R.id.hintTextView).performClick();
        assertEquals(UrlUtils.encodeUrl("/web/store.html"), nextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theAdCodeTurnsAdsBackOn() {
        ConfigStore.setConfig("ad_show", "0");
        CouponActivity coupon = launch(CouponActivity.class, new Intent());
        // This code needs no wait: the config changes and the screen finishes right after the
        // click.
        coupon.inputText.setText("__AD");
        coupon.findViewById(R.id.confirmButton).performClick();
        assertEquals("1", ConfigStore.getConfig("ad_show", null));
        assertTrue(coupon.isFinishing());
    }
}
