/*
 * Robolectric tests of the home screen's four tab fragments. They cover the hot tab with its hot
 * songs, letter groups and side bar, the newest tab, and the history tab with long-press delete.
 * They also cover the web tab, which loads a page named in the data, or a bundled page when
 * offline.
 */
package com.evrorix.taodi.Activity.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import cn.jiyihezi.evrorix_web.R;

import com.evrorix.taodi.Activity.HomeActivity;
import com.evrorix.taodi.Activity.ShowActivity;
import com.evrorix.taodi.Activity.main.tabs.bean.QupuItem;
import com.evrorix.taodi.AppTestCase;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.store.ClientIdentity;
import com.evrorix.taodi.store.HistoryStore;
import com.evrorix.taodi.store.SongRepository;

public class TabsTest extends AppTestCase {

    private <T extends Fragment> T tab(Class<T> tabClass) {
        // Each call launches a new HomeActivity and returns its first attached fragment of the
        // given class, failing with the class name if there is none.
        HomeActivity home = launch(HomeActivity.class, new Intent());
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (tabClass.isInstance(fragment)) {
                return tabClass.cast(fragment);
            }
        }
        throw new AssertionError(tabClass.getName());
    }

    private static String openedSong() {
        // Asserts that the last started screen is ShowActivity and returns the name of the song in
        // its qupu extra.
        Intent intent = nextStartedActivity();
        assertEquals(ShowActivity.class.getName(), intent.getComponent().getClassName());
        return ((SearchItem) intent.getSerializableExtra("qupu")).getQupuName();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at x = 5 and the given y, with the down time and event time both set
        // to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    @Test
    public void hotTabListsHotSongsThenLetterGroups() {
        HotQupuFragment hot = tab(HotQupuFragment.class);
        List<String> names = new ArrayList<>();
        for (QupuItem item : hot.qupuList) {
            names.add(item.getQupu().getQupuName());
        }
        // Three hot songs come first, then all seven songs grouped by the initial letter of the
        // name; Chinese names sit under their listed letters, such as 送别 under S.
        assertEquals(List.of("小星星", "天空之城", "茉莉花", "Amazing Grace", "Edelweiss", "红河谷",
                "茉莉花", "送别", "天空之城", "小星星"), names);
        // tags runs parallel to qupuList, with one tag per row.
        assertEquals(List.of("热", "热", "热", "A", "E", "H", "M", "S", "T", "X"), hot.tags);

        // The side bar's slot for "E" (热, A..Z, #: slot 5 of 28) scrolls the E group to the top.
        float slot = hot.sideBar.getHeight() / 28f;
        // Touching at 5.5 slot heights hits the middle of slot 5, away from its edges.
        touch(hot.sideBar, MotionEvent.ACTION_DOWN, slot * 5.5f);
        assertEquals(View.VISIBLE, hot.tipView.getVisibility());
        assertEquals("E", hot.tipView.getText().toString());
        // The scroll lands only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager layout = (LinearLayoutManager) hot.recyclerView.getLayoutManager();
        // Position 4 is the first E row: three hot rows, then Amazing Grace at 3.
        assertEquals(4, layout.findFirstVisibleItemPosition());
        touch(hot.sideBar, MotionEvent.ACTION_UP, slot * 5.5f);
        assertEquals(View.GONE, hot.tipView.getVisibility());

        hot.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("Edelweiss", openedSong());
    }

    @Test
    public void newestTabListsNewestFirstAndToastsTheTotal() {
        NewestQupuFragment newest = tab(NewestQupuFragment.class);
        // Opening the tab toasts the song total, seven here.
        assertEquals("共7首曲谱", ShadowToast.getTextOfLatestToast());
        ListView list = newest.getView().findViewById(R.id.songListView);
        assertEquals("小星星", list.getItemAtPosition(0));
        assertEquals("Amazing Grace", list.getItemAtPosition(6));
        // Row 1 is Edelweiss, so tapping it opens that song.
        list.performItemClick(null, 1, 1);
        assertEquals("Edelweiss", openedSong());
    }

    @Test
    public void historyTabListsOpenedSongsAndDeletesOnLongPress() {
        List<SearchItem> songs = SongRepository.getInstance().getQuPuList();
        HistoryStore.getInstance().writeHistory(songs.get(0));
        HistoryStore.getInstance().writeHistory(songs.get(1));
        // Writing song 0 again moves it to the front instead of adding a duplicate, leaving two
        // entries with 小星星 first.
        HistoryStore.getInstance().writeHistory(songs.get(0));
        HistoryFragment history = tab(HistoryFragment.class);
        ListView list = history.getView().findViewById(R.id.songListView);
        assertEquals(2, list.getCount());
        assertEquals("小星星", list.getItemAtPosition(0));

        // A long press on row 1 asks for confirmation, and the positive button deletes the entry
        // from both the list and the store.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());
        assertEquals(1, HistoryStore.getInstance().readHistory().length());
        list.performItemClick(null, 0, 0);
        assertEquals("小星星", openedSong());
    }

    @Test
    public void ocarinaTabLoadsTheDataPageWithHeadersOrTheBundledPage() throws Exception {
        // The web tab's page comes from the data value taodi_ac_url.
        putData("taodi_ac_url", "https://www.example.com/ac.html");
        TaodiWebFragment web = tab(TaodiWebFragment.class);
        ShadowWebView page = shadowOf((WebView) web.getView().findViewById(R.id.webView));
        assertEquals("https://www.example.com/ac.html", page.getLastLoadedUrl());
        assertEquals(ClientIdentity.getClientUuid(), page.getLastAdditionalHttpHeaders().get("Client-Uuid"));
        ProgressBar bar = web.getView().findViewById(R.id.progressBar);
        // Progress below 100 shows the bar and 100 hides it, as ProgressWebChromeClient sets.
        page.getWebChromeClient().onProgressChanged(null, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.getWebChromeClient().onProgressChanged(null, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // Offline, a fresh launch loads the bundled page from the app's html assets instead of the
        // data URL.
        goOffline();
        web = tab(TaodiWebFragment.class);
        page = shadowOf((WebView) web.getView().findViewById(R.id.webView));
        assertEquals("file:///android_asset/html/app_taodi_ac.html", page.getLastLoadedUrl());
        // Checks that the html asset folder is packaged in the test build, so the bundled page
        // exists.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().list("html").length > 0);
    }
}
