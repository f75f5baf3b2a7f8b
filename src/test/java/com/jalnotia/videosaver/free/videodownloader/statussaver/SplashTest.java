/*
 * Tests where the splash screen leads and what it stores. It covers the saved theme, an offline
 * start, the sign-in state, the server's answer to a known or refused user, error toasts, and the
 * result of the storage permission request.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.GLogin;
import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.NewDashboardActivity;
import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.SplashActivity;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.AdsInitializer;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.ApiEndpoints;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.PrefsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sharechat.video.downloader.nowatermark.R;
import stubs.GoogleSignInStub;

public class SplashTest extends AppTestBase {

    /**
     * Marks a user as logged in through PrefsManager and, when asked, also makes a Google account
     * available, so tests can vary the two conditions separately.
     */
    private void logIn(String email, boolean withGoogleAccount) throws Exception {
        PrefsManager.getInstance(app).setUserEmail(email);
        PrefsManager.getInstance(app).setLoginStatus(true);
        if (withGoogleAccount)
            GoogleSignInStub.answer(app, email);
    }

    @Test
    public void savedDarkModeIsAppliedAnimationsRunAndBackFinishes() throws Exception {
        // The theme choice is read from the "Theme" file, under the key named by
        // R.string.dark_mode.
        app.getSharedPreferences("Theme", 0).edit().putString(app.getString(R.string.dark_mode), "dark").commit();
        SplashActivity splash = launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // After 1000 ms the subtitle's fade has reached full alpha.
        idle(1000);
        assertEquals(1f, splash.findViewById(R.id.txtSubSplash).getAlpha(), 0f);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineOpensTheDashboard() throws Exception {
        // With no active network, the splash screen goes straight to the dashboard and sends no
        // install report.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        idle(3000);
        assertEquals(NewDashboardActivity.class.getName(), nextScreen(splash));
        assertTrue(backend.installReports.isEmpty());
    }

    @Test
    public void notLoggedInOpensGoogleSignIn() throws Exception {
        SplashActivity splash = launch();
        idle(3000);
        assertEquals(GLogin.class.getName(), nextScreen(splash));
    }

    @Test
    public void knownUserIsLoggedInAtTheServer() throws Exception {
        // Set to false first, so that the later true proves the login answer switched it.
        AdsInitializer.isLiveMode = false;
        logIn("a@b.c", true);
        SplashActivity splash = launch();
        idle(3000);
        assertEquals(NewDashboardActivity.class.getName(), nextScreen(splash));
        SharedPreferences prefs = app.getSharedPreferences("user_prefs", 0);
        // The server's login answer is stored as strings in user_prefs, while the test flag is
        // stored as a boolean.
        assertEquals("49", prefs.getString("price", null));
        assertEquals("0", prefs.getString("is_purchased", null));
        assertEquals("rzp_test_secret", prefs.getString("razorpay_secret", null));
        assertEquals("paytm_mid", prefs.getString("paytm_merchant_id", null));
        assertFalse(prefs.getBoolean("paytm_test", true));
        assertTrue(AdsInitializer.isLiveMode);
    }

    @Test
    public void refusedUserOrMissingGoogleAccountLogsOut() throws Exception {
        // The Backend refuses this email, so the stored login is cleared and the sign-in screen is
        // shown again.
        logIn("stranger@b.c", true);
        SplashActivity splash = launch();
        idle(3000);
        assertEquals(GLogin.class.getName(), nextScreen(splash));
        assertFalse(PrefsManager.getInstance(app).isLoggedIn());

        // A known email without a Google account also logs the user out.
        logIn("a@b.c", false);
        splash = launch();
        idle(3000);
        assertEquals(GLogin.class.getName(), nextScreen(splash));
        assertFalse(PrefsManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void serverErrorsAreShownAsToasts() throws Exception {
        // An empty email makes the server return an error, whose text is shown as a toast while
        // the splash screen stays put.
        logIn("", false);
        SplashActivity splash = launch();
        idle(3000);
        assertEquals("An email is required", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(splash));

        String failed = app.getString(R.string.failed_try_again);
        // One address answers with another endpoint's content and the other does not exist; each
        // start must show exactly one failed_try_again toast.
        for (String url : new String[]{backend.url + "downloadupdate.php", backend.url + "missing"}) {
            ApiEndpoints.baseUrl = url;
            int toasts = ShadowToast.shownToastCount();
            launch();
            idle(3000);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void grantedPermissionRequestOneOpensTheDashboard() {
        SplashActivity splash = launch();
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
        splash.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextScreen(splash));
        splash.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(NewDashboardActivity.class.getName(), nextScreen(splash));
    }
}
