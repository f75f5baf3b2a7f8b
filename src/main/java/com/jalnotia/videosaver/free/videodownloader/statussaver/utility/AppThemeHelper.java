/*
 * Sets AppTheme on an activity; it only takes effect if called before the activity inflates its
 * views.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.utility;

import android.app.Activity;

import sharechat.video.downloader.nowatermark.R;

public class AppThemeHelper {
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
