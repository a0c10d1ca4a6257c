/*
 * Decides whether to show an ad and which id pair to hand out. The remote flags can_remove_ad and
 * ad_show_ratio are read from the data SongRepository last loaded. The local on/off switch lives
 * in ConfigStore. Until SongRepository.load has run, these reads fall back to their defaults.
 */
package com.evrorix.taodi.store;

import java.util.Random;

import com.evrorix.taodi.util.AppInfo;
import com.evrorix.taodi.util.NetworkUtils;
import com.evrorix.taodi.util.StringUtils;

public class AdManager {

    private static AdManager instance = null;

    public static class GdtAdInfo {

        private String appId;
        private String unifiedInterstitialPosId;

        public String getAppId() {
            return appId;
        }

        public String getUnifiedInterstitialPosId() {
            return unifiedInterstitialPosId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setUnifiedInterstitialPosId(String unifiedInterstitialPosId) {
            this.unifiedInterstitialPosId = unifiedInterstitialPosId;
        }
    }

    public boolean canRemoveAd() {
        SongRepository songs = SongRepository.getInstance();
        // A missing key, or a cache that is still null, yields "0".
        return StringUtils.isTrue(songs.optString("can_remove_ad", "0"));
    }

    public GdtAdInfo getGdtAdInfo() {
        GdtAdInfo info = new GdtAdInfo();
        // Any package name other than the one listed gets the first id pair.
        switch (AppInfo.getPackageName()){
            case "cn.jiyihezi.evrorix":
                info.setAppId("YOUR_GDT_APP_ID_2");
                info.setUnifiedInterstitialPosId("YOUR_GDT_POS_ID_2");
                break;
            default:
                info.setAppId("YOUR_GDT_APP_ID_1");
                info.setUnifiedInterstitialPosId("YOUR_GDT_POS_ID_1");
        }
        return info;
    }

    public void setAdShow(boolean status) {
        ConfigStore.setConfig("ad_show", status ? "1" : "0");
    }

    public boolean shouldAdShow() {
        // The checks run in order: network, then the local switch (the default "1" applies until
        // setAdShow writes a value), then a random draw.
        if (NetworkUtils.isNetworkUnavailable()) {
            return false;
        }
        if (ConfigStore.isConfigFalse("ad_show", "1")) {
            return false;
        }
        String adShowRatio = SongRepository.getInstance().optString("ad_show_ratio", "0.0");
        // nextFloat returns a value in [0,1), so a ratio of 0.3 passes about 30% of the time. The
        // default 0.0 never passes, and 1.0 always does. A non-numeric ratio makes Float.valueOf
        // throw NumberFormatException.
        return new Random().nextFloat() < Float.valueOf(adShowRatio);
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

}
