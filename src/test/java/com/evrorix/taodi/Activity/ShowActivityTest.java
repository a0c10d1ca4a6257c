/*
 * Robolectric tests of the score screen, launched the way the song lists launch it. They check the
 * history entry, the page URL and its Client-Uuid header, and the wake lock. They also cover the
 * JavaScript bridge NativeAPI, which loads and plays notes through a SoundPool and toggles full
 * screen, plus the error dialog shown offline and the rules for when ads show.
 */
package com.evrorix.taodi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jiyihezi.evrorix_web.R;

import com.evrorix.taodi.AppTestCase;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.store.AdManager;
import com.evrorix.taodi.store.ClientIdentity;
import com.evrorix.taodi.store.ConfigStore;
import com.evrorix.taodi.store.HistoryStore;
import com.evrorix.taodi.store.SongRepository;
import com.evrorix.taodi.util.UrlUtils;

public class ShowActivityTest extends AppTestCase {

    /** The score page as the lists start it. */
    private ShowActivity show(String uuid) {
        // Puts the song with the given uuid in the Serializable extra qupu; if no song matches,
        // the screen starts with no extra.
        Intent intent = new Intent();
        for (SearchItem song : SongRepository.getInstance().getQuPuList()) {
            if (song.getQupuUuid().equals(uuid)) {
                intent.putExtra("qupu", song);
            }
        }
        return launch(ShowActivity.class, intent);
    }

    private static Object call(Object bridge, String name, Class<?>[] types, Object... args) throws Exception {
        // getMethod finds only public methods, so the bridge methods called this way must stay
        // public.
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, args);
    }

    /** Records the streams that the notes' SoundPool stops, and its release. */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        static final List<Integer> stopped = new ArrayList<>();
        static int released;

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }

        @Implementation
        protected void release() {
            released++;
        }
    }

    @Test
    @Config(shadows = RecordingSoundPool.class)
    public void scorePageLoadsWithHeadersAndPlaysNotes() throws Exception {
        // These recording fields are static and shared across tests, so they are reset before use.
        RecordingSoundPool.stopped.clear();
        RecordingSoundPool.released = 0;
        ShowActivity activity = show("s001");
        // Opening a score writes it to the front of the history.
        assertEquals("s001", HistoryStore.getInstance().readHistory().getJSONObject(0).getString("uuid"));
        assertEquals("茉莉花", activity.getSupportActionBar().getTitle());
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webView));
        // The page address is the server URL plus /jianpu/<uuid>.html.
        assertEquals(UrlUtils.encodeUrl("/jianpu/s001.html"), page.getLastLoadedUrl());
        assertEquals(ClientIdentity.getClientUuid(), page.getLastAdditionalHttpHeaders().get("Client-Uuid"));
        // The screen takes a wake lock and holds it while open.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The bridge is the object registered under the JavaScript name NativeAPI; its methods are
        // called by reflection, as the page would call them.
        Object bridge = page.getJavascriptInterface("NativeAPI");
        assertEquals(true, call(bridge, "loadNote", new Class<?>[]{String.class}, "60"));
        // A note of "60" loads and "200" is refused; the refusal comes back as false rather than
        // as an exception.
        assertEquals(false, call(bridge, "loadNote", new Class<?>[]{String.class}, "200"));
        call(bridge, "noteOn", new Class<?>[]{int.class, String.class, int.class, float.class}, 0, "61", 100, 1f);
        call(bridge, "noteOff", new Class<?>[]{int.class, String.class, float.class}, 0, "61", 1f);
        // The stream that play started (the shadow's play returns stream 1), not the sound id.
        assertEquals(Collections.singletonList(1), RecordingSoundPool.stopped);
        call(bridge, "switchFullScreen", new Class<?>[0]);
        // The toggle takes effect only after the main looper runs, so the bridge posts it there
        // instead of acting inside the call.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSupportActionBar().isShowing());
        call(bridge, "switchFullScreen", new Class<?>[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
        // The menu action runs toggleMenu in the page as a javascript: URL.
        assertEquals("javascript:toggleMenu()", page.getLastEvaluatedJavascript());
        destroy(activity);
        // Destroying the screen releases the SoundPool exactly once.
        assertEquals(1, RecordingSoundPool.released);
    }

    @Test
    public void offlineShowsAnErrorWhoseOkCloses() {
        goOffline();
        ShowActivity activity = show("s002");
        // The history entry is written even when the page cannot load.
        assertEquals("s002", HistoryStore.getInstance().readHistory().optJSONObject(0).optString("uuid"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK on the error dialog finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsShowOnlyOnlineWhenOnAndDrawn() throws Exception {
        putData("ad_show_ratio", "0.0");
        // A ratio of 0.0 never shows ads and 1.0 always does, so the draw is certain at both ends.
        assertFalse(AdManager.getInstance().shouldAdShow());
        putData("ad_show_ratio", "1.0");
        assertTrue(AdManager.getInstance().shouldAdShow());
        // The interstitial goes through the ad SDK stand-in, which has no ad.
        ShowActivity activity = show("s001");
        // The failed interstitial load is logged through Logger under the tag taodi.
        assertTrue(ShadowLog.getLogsForTag("taodi").toString().contains("no ad"));
        // With no ad to show, back leaves the score.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With no ad loaded, back finishes the screen at once.
        assertTrue(activity.isFinishing());
        ConfigStore.setConfig("ad_show", "0");
        // ad_show "0" overrides the ratio, while ad_show "1" does not override being offline.
        assertFalse(AdManager.getInstance().shouldAdShow());
        ConfigStore.setConfig("ad_show", "1");
        goOffline();
        assertFalse(AdManager.getInstance().shouldAdShow());
    }
}
