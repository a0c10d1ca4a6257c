/*
 * Shows a web page in a WebView with JavaScript and DOM storage on, a progress bar and a local
 * fallback page. When the network is up, it loads the URL stored in SongRepository under
 * "taodi_ac_url" through CustomWebViewClient's header-adding loader; otherwise it loads the local
 * asset page directly.
 */
package com.evrorix.taodi.Activity.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evrorix.taodi.util.NetworkUtils;
import com.evrorix.taodi.web.CustomWebViewClient;
import com.evrorix.taodi.web.ProgressWebChromeClient;
import com.evrorix.taodi.store.SongRepository;

import cn.jiyihezi.evrorix_web.R;

public class TaodiWebFragment extends Fragment {
    private WebView webView;
    private CustomWebViewClient webHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_taodi, container, false);
        webView = root.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        final ProgressBar progressBar = root.findViewById(R.id.progressBar);
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        webHelper = new CustomWebViewClient(getActivity(), webView);
        // Set before the client is attached, so the fallback page is known before any load starts.
        webHelper.setErrorPageUrl("file:///android_asset/html/app_taodi_ac.html");
        webView.setWebViewClient(webHelper);
        if (NetworkUtils.isNetworkAvailable()) {
            // If the key is absent, the local fallback page is used, and it is still loaded
            // through loadUrlWithHeaders.
            String url = SongRepository.getInstance().optString("taodi_ac_url", webHelper.getErrorPageUrl());
            webHelper.loadUrlWithHeaders(url);
        } else {
            // Offline, the local page is loaded with a plain loadUrl and no headers.
            webView.loadUrl(webHelper.getErrorPageUrl());
        }
        return root;
    }
}
