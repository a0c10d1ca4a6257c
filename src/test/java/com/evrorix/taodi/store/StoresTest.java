/*
 * Checks the app's small file-backed stores and helpers on top of AppTestCase's started app. It
 * covers ConfigStore reads and its fallback on corrupt JSON, the client UUID kept in config.json,
 * the reordering of SearchHistoryStore keywords, CouponApi's code format, and a Material button's
 * two visibilities.
 */
package com.evrorix.taodi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.internal.VisibilityAwareImageButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.evrorix.taodi.AppTestCase;
import com.evrorix.taodi.util.FileUtils;

public class StoresTest extends AppTestCase {

    @Test
    public void configKeepsOtherKeysAndFallsBackOnBadFiles() {
        ConfigStore.setConfig("a", "1");
        ConfigStore.setConfig("b", "0");
        // The second argument is a default; giving the opposite of each stored value shows that
        // the stored value decided.
        assertTrue(ConfigStore.isConfigTrue("a", "0"));
        assertTrue(ConfigStore.isConfigFalse("b", "1"));
        // Text that is not JSON in config.json must make getConfig return the caller's default
        // instead of throwing; history3.json is then checked the same way, giving an empty
        // history.
        FileUtils.writeStringToFile("{broken", FileUtils.getFileByName("config.json"));
        assertEquals("x", ConfigStore.getConfig("a", "x"));
        FileUtils.writeStringToFile("[broken", FileUtils.getFileByName("history3.json"));
        assertEquals(0, HistoryStore.getInstance().readHistory().length());
    }

    @Test
    public void clientUuidIsMadeOnceAndKept() {
        String uuid = ClientIdentity.getClientUuid();
        // Checked by shape only; the second call must return the same value, and the file check
        // shows it was written to config.json.
        assertTrue(uuid.matches("[0-9A-Za-z]{22}"));
        assertEquals(uuid, ClientIdentity.getClientUuid());
        assertTrue(FileUtils.readStringFromFile(FileUtils.getFileByName("config.json")).contains(uuid));
    }

    @Test
    public void searchKeywordsMoveToTheFrontOnce() {
        SearchHistoryStore store = SearchHistoryStore.getInstance();
        store.writeSearchKeyword("a");
        store.writeSearchKeyword("b");
        // Writing "a" again moves it ahead of "b" without a duplicate; the returned array is the
        // list after the write, newest first.
        assertEquals("[\"a\",\"b\"]", store.writeSearchKeyword("a").toString());
        // With true, the call removes "a" instead of adding it.
        assertEquals("[\"b\"]", store.writeSearchKeyword("a", true).toString());
    }

    @Test
    public void couponCodesMustHaveTheWholeForm() {
        // Both the dashed and the undashed form pass; one letter short or a prefix other than NA
        // fails.
        assertTrue(CouponApi.isCoupon("NAab-cdef-ghij"));
        assertTrue(CouponApi.isCoupon("NAabcdefghij"));
        assertFalse(CouponApi.isCoupon("NAab-cdef-ghi"));
        assertFalse(CouponApi.isCoupon("XXab-cdef-ghij"));
    }

    @Test
    public void imageButtonKeepsTheVisibilityItsCallersSet() {
        // getVisibility() follows internalSetVisibility, while getUserSetVisibility() keeps the
        // GONE given to setVisibility, because the internal call with false leaves it alone.
        VisibilityAwareImageButton button = new VisibilityAwareImageButton(RuntimeEnvironment.getApplication());
        button.setVisibility(View.GONE);
        button.internalSetVisibility(View.VISIBLE, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, button.getUserSetVisibility());
    }
}
