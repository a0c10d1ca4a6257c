// Stand-in: replaces the ad SDK's com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
// (only the callbacks ShowActivity overrides).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onNoAD(AdError error);
    void onADReceive();
    void onADExposure();
    void onADClicked();
    void onADClosed();
    void onADLeftApplication();
    void onADOpened();
}
