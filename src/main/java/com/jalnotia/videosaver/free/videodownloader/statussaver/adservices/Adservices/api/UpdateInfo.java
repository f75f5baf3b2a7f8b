/*
 * Immutable holder of seven strings that are set once in the constructor and returned unchanged by
 * the getters. All values stay strings, so any reader must parse flags or counts itself.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.api;

public class UpdateInfo {
    private final String appVersion;
    private final String status;
    private final String addOnOff;
    private final String adsGoogleFb;
    private final String adsClicks;
    private final String bannerActive;
    private final String appUpdateUrl;

    /**
     * The arguments are positional values of one type, so swapping two of them still compiles;
     * callers must keep this exact order.
     */
    public UpdateInfo(String updateAppId, String appVersion, String versionCode, String appDate, String status, String addOnOff,
                      String adsGoogleFb, String adsClicks, String bannerActive, String appUpdateUrl) {
        this.appVersion = appVersion;
        this.status = status;
        this.addOnOff = addOnOff;
        this.adsGoogleFb = adsGoogleFb;
        this.adsClicks = adsClicks;
        this.bannerActive = bannerActive;
        this.appUpdateUrl = appUpdateUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getStatus() {
        return status;
    }

    public String getAddOnOff() {
        return addOnOff;
    }

    public String getAdsGoogleFb() {
        return adsGoogleFb;
    }

    public String getAdsClicks() {
        return adsClicks;
    }

    public String getBannerActive() {
        return bannerActive;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }
}
