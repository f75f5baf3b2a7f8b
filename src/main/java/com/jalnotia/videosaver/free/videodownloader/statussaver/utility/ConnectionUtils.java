/*
 * Small helpers tied to a Context: a short toast, a check for a connected active network, and a
 * window flag that keeps an activity's screen on.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.widget.Toast;

public class ConnectionUtils {
    private final Context context;

    public ConnectionUtils(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so this returns false without
        // touching it.
        return info != null && info.isConnected();
    }

    public static void applyScreenSettings(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
