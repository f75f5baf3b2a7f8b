/*
 * Stores ad and update settings in the app's default shared preferences through one shared
 * instance. UpdateCheckTask fills it from the server reply or from fixed fallbacks, and readers
 * such as isForceUpdate and isAppVersion return those stored values later.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdPreferences {
    private SharedPreferences prefs;

    private String revenueAdKey = "is_revenew_ad";
    private String appVersionKey = "is_appversion";
    private String forceUpdateKey= "is_forceupdate";
    private String adsThresholdKey = "is_ADSTHRESOLD";
    private String fbKey = "is_FB";
    private String bannerKey = "is_Banner";

    private String appUpdateUrlKey = "app_update_url";

    private AdPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
    private static AdPreferences instance;
    /**
     * Lazily creates the single instance; the context from the first call picks the preferences
     * file, and contexts passed later are ignored.
     */
    public static AdPreferences getInstance(Context context) {
        if (instance == null)
            instance = new AdPreferences(context);
        return instance;
    }
    public void setAppUpdateUrl(String url) {
        prefs.edit().putString(appUpdateUrlKey, url).apply();
    }
    public String getAppUpdateUrl() {
        return prefs.getString(appUpdateUrlKey, "");
    }

    /**
     * commit writes to disk before returning, while the apply calls in setAppUpdateUrl and
     * setAdsThreshold write in the background.
     */
    public void setAppVersion(boolean ison){
        prefs.edit().putBoolean(appVersionKey,ison).commit();
    }
    public boolean isAppVersion(){
        return prefs.getBoolean(appVersionKey,false);
    }

    public void setForceUpdate(boolean status){
        prefs.edit().putBoolean(forceUpdateKey,status).commit();
    }
    /**
     * Defaults to true, so a force update is reported until something stores false.
     */
    public boolean isForceUpdate(){
        return prefs.getBoolean(forceUpdateKey,true);
    }

    /**
     * Stores the threshold as an int; a non-numeric string such as "abc" throws
     * NumberFormatException and nothing is written.
     */
    public void setAdsThreshold(String threshold){
        prefs.edit().putInt(adsThresholdKey,Integer.parseInt(threshold)).apply();
    }

    public void setFb(String fb){
        prefs.edit().putString(fbKey,fb).commit();
    }

    public void setBanner(boolean banner){
        prefs.edit().putBoolean(bannerKey,banner).commit();
    }

    public void setRevenueAd(boolean ison){
        prefs.edit().putBoolean(revenueAdKey,ison).commit();
    }
}
