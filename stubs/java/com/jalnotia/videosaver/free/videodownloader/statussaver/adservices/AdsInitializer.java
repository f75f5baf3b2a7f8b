/*
 * Stand-in for the ad SDK that the app initialises: no ad SDK can be had here, so this one
 * serves nothing. isLiveMode is the app's own flag, set by SplashActivity after a login.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices;

import android.content.Context;
import android.util.Log;

public class AdsInitializer {
    public static boolean isLiveMode;

    public static void initialize(Context context) {
        Log.i("AdsInitializer", "ad SDK stand-in initialised (live mode " + isLiveMode + "): no ads are served");
    }
}
