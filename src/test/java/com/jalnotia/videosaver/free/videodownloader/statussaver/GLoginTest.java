/*
 * Tests the sign-in screen. A successful result stores the account and leads to the dashboard,
 * both now and on the next start. A failed result leaves the screen open with a toast.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.GLogin;
import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.NewDashboardActivity;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.PrefsManager;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sharechat.video.downloader.nowatermark.R;
import stubs.GoogleSignInStub;

public class GLoginTest extends AppTestBase {

    /**
     * Taps the button and returns the sign-in intent it launched, so that a result can be fed back
     * against it.
     */
    private static Intent tapSignIn(Activity login) {
        login.findViewById(R.id.btnGoogleSignIn).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signInKeepsTheAccountAndTheNextStartLogsItIn() throws Exception {
        Activity splash = launch();
        // 3000 ms of idle lets the splash screen finish its checks and start the next screen.
        idle(3000);
        Activity login = next(splash);
        assertTrue(login instanceof GLogin);
        // receiveResult matches the request code of the given intent, so GLogin's RC_SIGN_IN
        // branch runs.
        shadowOf(login).receiveResult(tapSignIn(login), Activity.RESULT_OK, GoogleSignInStub.answer(login, "a@b.c"));
        assertEquals(NewDashboardActivity.class.getName(), nextScreen(login));
        assertTrue(PrefsManager.getInstance(app).isLoggedIn());
        assertEquals("a@b.c", PrefsManager.getInstance(app).getUserEmail());

        // A second start sees the stored login and goes to the dashboard; the price it stores
        // comes from the server's login answer.
        splash = launch();
        idle(3000);
        assertEquals(NewDashboardActivity.class.getName(), nextScreen(splash));
        assertEquals("49", app.getSharedPreferences("user_prefs", 0).getString("price", null));
    }

    @Test
    public void cancelledSignInStaysWithAMessage() {
        Activity login = Robolectric.buildActivity(GLogin.class).setup().get();
        // A result carrying a failure status makes getResult throw, so only the toast is shown and
        // no screen starts.
        shadowOf(login).receiveResult(tapSignIn(login), Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertNull(nextScreen(login));
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
    }
}
