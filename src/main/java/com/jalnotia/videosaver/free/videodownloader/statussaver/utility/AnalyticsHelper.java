/*
 * Writes one info log line naming the activity's class when constructed; it keeps no state.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.utility;

import android.app.Activity;
import android.util.Log;

public class AnalyticsHelper {
    public AnalyticsHelper(Activity activity) {
        Log.i("AnalyticsHelper", "screen opened: " + activity.getClass().getSimpleName());
    }
}
