/*
 * Reports whether the package manager records the app's installer as one of two Google package
 * names.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.tasks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstallerChecker {
    public static boolean isInstalledFromPlayStore(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        Log.e("RevenueSetting", "verifyInstallerId: "+context.getPackageManager());
        Log.e("RevenueSetting", "verifyInstallerId: "+context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        // getInstallerPackageName returns null when no installer is recorded, as after an adb
        // install, so that case gives false before the list lookup.
        return installer != null && validInstallers.contains(installer);
    }

}
