/*
 * Robolectric tests of the home screen, run against the repository's songs as merged at startup
 * with the server's answer. They check the four tabs and the action bar, and that a later sync
 * merges new songs, toasts the total and tells open tabs through EventBus. They also check the
 * startup message dialog's two buttons, and that every drawer entry opens its page and closes the
 * drawer.
 */
package com.evrorix.taodi.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jiyihezi.evrorix_web.R;

import com.evrorix.taodi.AppTestCase;
import com.evrorix.taodi.lib.event.EventBus;
import com.evrorix.taodi.lib.event.EventListener;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.store.ConfigStore;
import com.evrorix.taodi.store.SongRepository;
import com.evrorix.taodi.util.FileUtils;
import com.evrorix.taodi.util.UrlUtils;

public class HomeActivityTest extends AppTestCase {

    /**
     * Collects the uuids in the repository's current list order, so order and membership can be
     * compared in one assertion.
     */
    private static List<String> uuids() {
        List<String> uuids = new ArrayList<>();
        for (SearchItem song : SongRepository.getInstance().getQuPuList()) {
            uuids.add(song.getQupuUuid());
        }
        return uuids;
    }

    @Test
    public void startLoadsAndSyncsThenShowsTabsAndActionBar() {
        // The bundled five songs, merged with the server's: its songs first, the deleted s003 gone.
        assertEquals(List.of("s007", "s008", "s006", "s005", "s002", "s001", "s004"), uuids());
        HomeActivity home = launch(HomeActivity.class, new Intent());
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The tab titles are compared by index, so any reordering of the four tabs fails this
        // check.
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"热门", "最新", "历史", "陶笛"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ActionBar actionBar = home.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(home.findViewById(R.id.action_search));
        // The search item is reported as handled and starts SearchActivity, which
        // nextStartedActivity then reads.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search)));
        assertEquals(SearchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncMergesTheAnswerAndTellsTheTabs() throws Exception {
        // The data5.json in the files folder holds the server's answer after startup, which its
        // ad_show_ratio of 0.3 shows.
        JSONObject data = new JSONObject(FileUtils.readStringFromFile(FileUtils.getFileByName("data5.json")));
        assertEquals("0.3", data.getString("ad_show_ratio"));
        // Back to the bundled data: the tabs of an open home screen hear of the next sync.
        FileUtils.getFileByName("data5.json").delete();
        // With the file gone, load falls back to the bundled songs, so the sync that follows has
        // songs to add.
        SongRepository.getInstance().load();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // sync runs in the background, so the test waits on the song count and then idles the main
        // looper for the toast and the tab updates.
        SongRepository.getInstance().sync();
        idleUntil(() -> uuids().size() == 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("共7首曲谱", ShadowToast.getTextOfLatestToast());
        RecyclerView hot = home.findViewById(R.id.recycler_view);
        // The hot tab shows three hot rows followed by one row for each of the seven songs in
        // letter groups: 3 + 7 = 10.
        assertEquals(3 + 7, hot.getAdapter().getItemCount());

        // Nothing is newer than the first song now: the answer adds nothing and no event is sent.
        final List<String> events = new ArrayList<>();
        // Records the type of every event posted while the second sync runs.
        EventListener listener = new EventListener() {
            @Override
            public void handleEvent(String type, Bundle bundle) {
                events.add(type);
            }
        };
        EventBus.getInstance().addListener(listener);
        // The ratio is made to differ from the server's 0.3, so the wait below can tell when the
        // answer has been applied.
        putData("ad_show_ratio", "changed");
        SongRepository.getInstance().sync();
        idleUntil(() -> "0.3".equals(SongRepository.getInstance().optString("ad_show_ratio", "")));
        // The listener is removed before the asserts so it cannot outlive this test on the shared
        // EventBus instance.
        EventBus.getInstance().removeListener(listener);
        assertEquals("0.3", SongRepository.getInstance().optString("ad_show_ratio", ""));
        assertEquals(7, uuids().size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void messageDialogOpensItsUrlOrCloses() {
        launch(HomeActivity.class, new Intent());
        // Launching alone shows the message dialog, which the test takes as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("曲谱库已更新，新增多首曲谱",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses: after idling, the dialog is gone and no activity has
        // started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, nextStartedActivity());

        // A second launch shows the dialog again, so the positive button is tested on a fresh one.
        launch(HomeActivity.class, new Intent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens WebActivity with the message's URL in the url extra.
        Intent page = nextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/notice.html", page.getStringExtra("url"));
    }

    @Test
    public void drawerEntriesOpenTheirPagesAndCloseTheDrawer() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView navigation = home.findViewById(R.id.navigation);
        // entries[i] and pages[i] pair up by index, and each page URL is built as
        // /web/<page>.html.
        int[] entries = {R.id.action_ocarina_book, R.id.action_ocarina_store, R.id.action_feedback,
                R.id.action_version, R.id.action_developer, R.id.action_donate, R.id.action_qiupu,
                R.id.action_copyright};
        String[] pages = {"book", "store", "feedback", "version", "developer", "donate", "qiupu", "copyright"};
        for (int i = 0; i < entries.length; i++) {
            // The drawer is reopened without animation each round, because every entry closes it.
            drawer.openDrawer(Gravity.START, false);
            navigation.getMenu().performIdentifierAction(entries[i], 0);
            // The drawer's slide advances as it is drawn, which Robolectric leaves to the test.
            for (int frame = 0; frame < 30; frame++) {
                // Thirty rounds of 20 ms each advance 600 ms of main-looper time for the closing
                // slide.
                drawer.computeScroll();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertFalse(drawer.isDrawerOpen(navigation));
            Intent page = nextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(UrlUtils.encodeUrl("/web/" + pages[i] + ".html"), page.getStringExtra("url"));
        }
        // The remove-ad entry shows only while ads show and can be removed.
        putData("ad_show_ratio", "1.0");
        home = launch(HomeActivity.class, new Intent());
        navigation = home.findViewById(R.id.navigation);
        assertTrue(navigation.getMenu().findItem(R.id.action_remove_ad).isVisible());
        navigation.getMenu().performIdentifierAction(R.id.action_remove_ad, 0);
        assertEquals(CouponActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // ad_show "0" turns ads off, and a fresh launch is checked for the hidden entry.
        ConfigStore.setConfig("ad_show", "0");
        navigation = launch(HomeActivity.class, new Intent()).findViewById(R.id.navigation);
        assertFalse(navigation.getMenu().findItem(R.id.action_remove_ad).isVisible());
    }
}
