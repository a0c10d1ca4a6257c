/*
 * Shows one score page in a WebView for a SearchItem that start passes under the "qupu" extra.
 * Opening the screen records the item in HistoryStore. With no network only an error dialog is
 * shown; otherwise an interstitial ad may load and the page loads with JavaScript and DOM storage
 * on. The page reaches native code through the "NativeAPI" object, which plays piano note samples
 * from the app's assets with a SoundPool and asks the main thread, via MessageHandler, to switch
 * full screen. A wake lock is held between onResume and onPause, and the ad and SoundPool are
 * released in onDestroy.
 */
package com.evrorix.taodi.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import cn.jiyihezi.evrorix_web.R;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import com.evrorix.taodi.common.base.BaseWebActivity;
import com.evrorix.taodi.web.CustomWebViewClient;
import com.evrorix.taodi.web.ProgressWebChromeClient;
import com.evrorix.taodi.store.HistoryStore;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.store.AdManager;
import com.evrorix.taodi.util.AppInfo;
import com.evrorix.taodi.util.Logger;
import com.evrorix.taodi.util.NetworkUtils;
import com.evrorix.taodi.util.ObjectUtils;
import com.evrorix.taodi.util.UrlUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShowActivity extends BaseWebActivity implements UnifiedInterstitialADListener {

	/**
	 * Read from the intent in onCreate; its uuid builds the page address and its name sets the
	 * title.
	 */
	public SearchItem mQuPu;

    private UnifiedInterstitialAD interstitialAd;
    private WebView webView;
    private PowerManager.WakeLock wakeLock;
    private SoundFontBridge soundFontBridge;

    public static void start(Context context, SearchItem item) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra("qupu", item);
        context.startActivity(intent);
    }

    private String getPageUrl() {
        // For example, a uuid "abc" becomes "/jianpu/abc.html" before UrlUtils.encodeUrl runs and
        // the result goes to loadUrlWithHeaders.
        return UrlUtils.encodeUrl(String.format("/jianpu/%s.html", mQuPu.getQupuUuid()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuPu = (SearchItem) getIntent().getSerializableExtra("qupu");
        // History is written before the network check, so the song is recorded even when the page
        // cannot load.
        HistoryStore.getInstance().writeHistory(mQuPu);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(mQuPu.getQupuName());
        // Offline, the method returns before setContentView, so webView, soundFontBridge and
        // wakeLock stay null and the later null checks skip them.
        if (NetworkUtils.isNetworkUnavailable()) {
            showNetworkError();
            return;
        }
        if (AdManager.getInstance().shouldAdShow()) {
            loadAd();
        }
        setContentView(R.layout.activity_show);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The mixed-content setting exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        soundFontBridge = new SoundFontBridge();
        webView.addJavascriptInterface(soundFontBridge, "NativeAPI");
        ProgressBar progressBar = findViewById(R.id.progressBar);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        CustomWebViewClient client = new CustomWebViewClient(this, webView);
        webView.setWebViewClient(client);
        client.loadUrlWithHeaders(getPageUrl());
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (ObjectUtils.notNull(pm)) {
            // A full wake lock keeps the screen on. It is created here but taken only in onResume
            // and given back in onPause, so it is held just while the page is in front.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, AppInfo.getPackageName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void toggleMenu() {
        // evaluateJavascript exists only from KitKat; older versions run the same script through
        // loadUrl with a javascript: address.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:toggleMenu()");
        } else {
            webView.evaluateJavascript("javascript:toggleMenu()", new ShowValueCallback(this));
        }
    }

    private void loadAd() {
        // Any previous ad is destroyed first, so only one instance is live at a time.
        if (ObjectUtils.notNull(interstitialAd)) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        AdManager.GdtAdInfo adInfo = AdManager.getInstance().getGdtAdInfo();
        interstitialAd = new UnifiedInterstitialAD(this, adInfo.getAppId(), adInfo.getUnifiedInterstitialPosId(), this);
        interstitialAd.loadAD();
    }

    private void destroyAd() {
        if (ObjectUtils.notNull(interstitialAd)) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onNoAD(AdError error) {
        Logger.logError(error.getErrorMsg());
        // Destroying the ad on failure also clears interstitialAd, which lets the back key work
        // again.
        destroyAd();
    }

    @Override
    public void onADReceive() {
        if (ObjectUtils.notNull(interstitialAd)) {
            // The ad is shown as soon as it is received.
            interstitialAd.show();
        }
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADClosed() {
        destroyAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad together with the activity, even if it was never closed, and the
        // notes' SoundPool.
        destroyAd();
        if (ObjectUtils.notNull(soundFontBridge)) {
            soundFontBridge.soundPool.release();
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu:
                toggleMenu();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

 	private void showNetworkError() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("网络不通，请检查WiFi或蜂窝网络");
        alert.setPositiveButton("OK", new ShowDismissListener(this));
        alert.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an ad exists, back is swallowed. The screen cannot be left that way until the ad
        // is closed, or fails to load, and is destroyed.
        if (keyCode == KeyEvent.KEYCODE_BACK && ObjectUtils.notNull(interstitialAd)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ObjectUtils.notNull(wakeLock)) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ObjectUtils.notNull(wakeLock)) {
            wakeLock.acquire();
        }
    }

    private class SoundFontBridge {

        private SoundPool soundPool;
        private HashMap<String, Integer> noteIds;
        private HashMap<String, Integer> streamIds;

        public SoundFontBridge() {
            // noteIds maps a note string to its SoundPool sound id; streamIds maps it to the
            // stream id of the latest play of that note.
            noteIds = new HashMap<>(91);
            streamIds = new HashMap<>(91);
            // Allows up to 91 streams to sound at once on the music stream.
            soundPool = new SoundPool(91, AudioManager.STREAM_MUSIC, 0);
        }

        /**
         * Loads acoustic_grand_piano/<note>.mp3 from assets (for example, "60" gives
         * acoustic_grand_piano/60.mp3) and stores the returned sound id. On IOException it logs
         * and returns false without touching noteIds, so a later call tries again.
         */
        @JavascriptInterface
        public boolean loadNote(String noteStr) {
            try {
                AssetFileDescriptor file = getAssets().openFd("acoustic_grand_piano/" + noteStr + ".mp3");
                noteIds.put(noteStr, soundPool.load(file.getFileDescriptor(), file.getStartOffset(), file.getLength(), 1));
                file.close();
                return true;
            } catch (IOException e) {
                Logger.logInfo(e.getMessage());
                return false;
            }
        }

        @JavascriptInterface
        public void loadSoundfont() {
            // Preloads notes "21" through "109", 89 files; any file that fails is only logged.
            for (int i = 21; i <= 109; i++) {
                loadNote(String.valueOf(i));
            }
        }

        @JavascriptInterface
        public void noteOff(int channel, String note, float velocity) {
            // A note that isn't loaded yet is loaded on demand; if that fails, the call does
            // nothing.
            if (!prepareNote(note)) {
                return;
            }
            // SoundPool.stop takes the stream id that play returned, not the sound id.
            Integer streamId = streamIds.get(note);
            if (ObjectUtils.notNull(streamId)) {
                soundPool.stop(streamId);
            }
        }

        @JavascriptInterface
        public void noteOn(int channel, String note, int volume, float velocity) {
            if (!prepareNote(note)) {
                return;
            }
            try {
                // Plays at full left and right volume, priority 1, no loop and normal rate. The
                // new stream id replaces any earlier one for the same note, so noteOff stops only
                // the latest play.
                streamIds.put(note, soundPool.play(noteIds.get(note), 1, 1, 1, 0, 1));
            } catch (Exception e) {
                Logger.logInfo(e.getMessage());
            }
        }

        public boolean prepareNote(String note) {
            if (noteIds.containsKey(note)) {
                return true;
            }
            return loadNote(note);
        }

        @JavascriptInterface
        public void switchFullScreen() {
            // Bridge methods are called off the main thread, so the switch is posted as message 1
            // to handler, which runs it on the thread that created it.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created during field initialization, on the main thread, so its messages are handled there.
     */
    private MessageHandler handler = new MessageHandler(this);

    private static class MessageHandler extends Handler {

        /**
         * Held weakly so a queued message doesn't keep a finished activity alive; handleMessage
         * drops the message once the activity is collected.
         */
        private final WeakReference<BaseWebActivity> activityRef;

        MessageHandler(BaseWebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseWebActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only message 1 is handled, and it calls the base class's switchFullScreen.
            if (msg.what == 1) {
                activity.switchFullScreen();
            }
        }
    }
}
