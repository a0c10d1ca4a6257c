/*
 * Binds one ProgressBar to a WebView's load progress.
 */
package com.evrorix.taodi.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The bar follows the page's loading progress and hides once the page is done.
 */
public class ProgressWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;

    public ProgressWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Any value below 100 shows the bar again, so a new load after a finished one re-shows it;
        // at 100 the bar is removed from layout with GONE.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

}
