/*
 * A generic web screen. Static helpers start it with a title and an address passed as intent
 * extras, and onCreate reads them back. It sets up a web view with JavaScript and DOM storage, a
 * progress bar fed by ProgressWebChromeClient, and a CustomWebViewClient that does the loading.
 * Each named helper maps one menu action to a fixed server path and a title resource. The up arrow
 * closes the screen.
 */
package com.evrorix.taodi.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import cn.jiyihezi.evrorix_web.R;

import com.evrorix.taodi.common.base.BaseWebActivity;
import com.evrorix.taodi.util.UrlUtils;
import com.evrorix.taodi.web.CustomWebViewClient;
import com.evrorix.taodi.web.ProgressWebChromeClient;

/**
 * Shows one web page under the title it was started with.
 */
public class WebActivity extends BaseWebActivity {

    /**
     * The url is used as given. Only openPage builds it from a server path.
     */
    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    // Each server page opens under the title of its menu entry.
    private static void openPage(Context context, int titleId, String path) {
        // The title resource is resolved here, so the new screen receives plain text. The path
        // becomes a full address through UrlUtils.encodeUrl.
        open(context, context.getString(titleId), UrlUtils.encodeUrl(path));
    }

    public static void book(Context context) {
        openPage(context, R.string.action_ocarina_book, "/web/book.html");
    }

    public static void store(Context context) {
        openPage(context, R.string.action_ocarina_store, "/web/store.html");
    }

    public static void feedback(Context context) {
        openPage(context, R.string.action_feedback, "/web/feedback.html");
    }

    public static void version(Context context) {
        openPage(context, R.string.action_version, "/web/version.html");
    }

    public static void developer(Context context) {
        openPage(context, R.string.action_developer, "/web/developer.html");
    }

    public static void donate(Context context) {
        openPage(context, R.string.action_donate, "/web/donate.html");
    }

    public static void qiupu(Context context) {
        openPage(context, R.string.action_qiupu, "/web/qiupu.html");
    }

    public static void copyright(Context context) {
        openPage(context, R.string.action_copyright, "/web/copyright.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the score page's layout, which holds the same web view and progress bar.
        setContentView(R.layout.activity_show);
        // Assumes the theme provides an action bar. The title comes from the extra set by open.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        // Server pages rely on scripts and local storage, so both are enabled before anything
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // The chrome client drives the bar from the page's loading progress.
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        CustomWebViewClient client = new CustomWebViewClient(this, webView);
        webView.setWebViewClient(client);
        // The first page is loaded through the client rather than with webView.loadUrl, and after
        // both clients are attached.
        client.loadUrlWithHeaders(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this screen and returns to whichever screen opened it, not to a fixed
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
