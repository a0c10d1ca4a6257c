/*
 * Lets a WebView load pages with a Client-Uuid header taken from ClientIdentity, and sends a
 * failed load to a configured error page.
 */
package com.evrorix.taodi.web;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import com.evrorix.taodi.store.ClientIdentity;
import com.evrorix.taodi.util.StringUtils;

/**
 * Loads pages with the app's request headers and shows the error page, when one is set, instead
 * of a page that fails.
 */
public class CustomWebViewClient extends WebViewClient {

    private final WebView webView;
    /**
     * When this is null or empty, failures show the WebView's own error view.
     */
    private String errorPageUrl = null;

    public CustomWebViewClient(Activity activity, WebView webView) {
        this.webView = webView;
    }

    public String getErrorPageUrl() {
        return errorPageUrl;
    }

    public void setErrorPageUrl(String errorPageUrl) {
        this.errorPageUrl = errorPageUrl;
    }

    public void loadUrlWithHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Client-Uuid", ClientIdentity.getClientUuid());
        webView.loadUrl(url, headers);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Comparing with failingUrl stops the error page from being reloaded over and over if it
        // fails itself. The error page is loaded without the Client-Uuid header.
        if (StringUtils.notEmpty(errorPageUrl) && !errorPageUrl.equals(failingUrl)) {
            view.loadUrl(errorPageUrl);
        }
    }

}
