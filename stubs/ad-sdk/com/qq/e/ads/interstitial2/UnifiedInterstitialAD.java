// Stand-in: replaces the ad SDK's com.qq.e.ads.interstitial2.UnifiedInterstitialAD.
// It never has an ad: loadAD() reports onNoAD at once; show() and destroy() do nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    /** Error code reported by loadAD(): no ad to be had. */
    public static final int NO_AD_CODE = 5004;

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
            UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            // Fires inside loadAD itself; the real SDK calls back later, after a network load.
            listener.onNoAD(new AdError(NO_AD_CODE, "no ad: this is the ad SDK stand-in"));
        }
    }

    public void show() {
    }

    public void destroy() {
    }
}
