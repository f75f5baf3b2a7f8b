/*
 * Tests what the splash screen does with the backend at start. The app config it reads lands in
 * AdPreferences and the default preferences. Bad or failed answers store fallback values. The
 * install is reported on a first start only.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings.AdPreferences;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings.ServerUrls;

import org.junit.Test;

import java.util.List;

import sharechat.video.downloader.nowatermark.R;

public class ReportsTest extends AppTestBase {

    @Test
    public void configOfTheAppIdLandsInAdPreferences() throws Exception {
        // Launching and idling 3000 ms lets the config request finish before anything is read.
        launch();
        idle(3000);
        AdPreferences ads = AdPreferences.getInstance(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(ads.isAppVersion());
        assertTrue(ads.isForceUpdate());
        assertTrue(prefs.getBoolean("is_revenew_ad", false));
        assertTrue(prefs.getBoolean("is_Banner", false));
        // The threshold is stored as an int, while the is_FB flag stays a string.
        assertEquals(3, prefs.getInt("is_ADSTHRESOLD", 0));
        assertEquals("1", prefs.getString("is_FB", null));
        assertTrue(ads.getAppUpdateUrl().endsWith("id=sharechat.video.downloader.nowatermark"));
    }

    @Test
    public void badOrFailedConfigStoresTheDefaults() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ServerUrls.vidMeUrl = ServerUrls.updateUrl; // answers JSON without app_update
        launch();
        idle(3000);
        // An answer without app_update stores these fallbacks: "2" for is_FB, a threshold of 1 and
        // no forced update.
        assertEquals("2", prefs.getString("is_FB", null));
        assertEquals(1, prefs.getInt("is_ADSTHRESOLD", 0));
        assertFalse(AdPreferences.getInstance(app).isForceUpdate());

        // A missing address makes the request fail outright, which stores a different value, "0",
        // for is_FB.
        ServerUrls.vidMeUrl = backend.url + "missing";
        launch();
        idle(3000);
        assertEquals("0", prefs.getString("is_FB", null));
    }

    @Test
    public void firstStartReportsTheInstallOnce() throws Exception {
        // The firstStart flag lives in its own "prefs" file, separate from user_prefs.
        SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
        launch();
        idle(3000);
        // Exactly one revenue report is sent, and it carries the app id string.
        assertEquals(List.of(app.getString(R.string.lasapp_id)), backend.revenueReports);
        assertEquals(1, backend.installReports.size());
        assertEquals("0", backend.installReports.get(0).get("from"));
        assertEquals("1.5", backend.installReports.get(0).get("version"));
        assertFalse(prefs.getBoolean("firstStart", true));

        // A second start, with firstStart already false, sends no new install report.
        launch();
        idle(3000);
        assertEquals(1, backend.installReports.size());

        // Clearing the file brings back a first start. With an installer package name set, the new
        // report's "from" field is "1" and a second revenue report is sent.
        prefs.edit().clear().commit();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        launch();
        idle(3000);
        assertEquals("1", backend.installReports.get(1).get("from"));
        assertEquals(2, backend.revenueReports.size());
        assertFalse(prefs.getBoolean("firstStart", true));
    }
}
