/*
 * Base class for the app's Robolectric tests. Before each test it resets cached classes and
 * redirects every server address to a new Backend, and after each test it stops that Backend. Its
 * helpers launch the splash screen, advance the main looper while background requests finish, and
 * turn an intent that one activity started into the next live activity.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalnotia.videosaver.free.videodownloader.statussaver.activity.SplashActivity;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings.AdPreferences;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings.ServerUrls;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.ApiEndpoints;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.PrefsManager;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.auth.api.signin.internal.zbn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.Backend;
import stubs.GoogleSignInStub;

// Starts the backend stand-in and points the app at it; each start is as new as a fresh install.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // These are reset first, before any activity in the test can ask them for an instance.
        for (Class<?> cached : new Class<?>[]{AdPreferences.class, PrefsManager.class, Storage.class, zbn.class})
            GoogleSignInStub.forgetInstance(cached);
        app = RuntimeEnvironment.getApplication();
        backend = new Backend();
        // All three addresses are overwritten. ApiEndpoints.baseUrl needs its own line because it
        // was built from ServerUrls once at class load and would otherwise keep the old host.
        ServerUrls.updateUrl = backend.url + "downloadupdate.php";
        ServerUrls.vidMeUrl = backend.url + "vidMe/api_vidMe.php";
        ApiEndpoints.baseUrl = backend.url + "api.php";
    }

    @After
    public void stopBackend() {
        // Runs after every test, including a failed one, so no Backend outlives its test.
        backend.stop();
    }

    // moves the app's clock on by about ms, giving the backend's answers time to arrive
    protected static void idle(int ms) throws InterruptedException {
        // Uses steps of 20 ms: idle(3000) gives 150 steps, 3000 ms of looper time and about 1.5 s
        // of real sleep. Any ms below 20 does nothing. The real sleep lets request threads answer
        // between steps.
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    protected static SplashActivity launch() {
        // setup() takes the splash screen through create, start, resume and into the visible
        // state.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    protected static String nextScreen(Activity from) {
        // Takes the next intent that the activity started; null means it started none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // builds and starts the activity that the given one started, as Android would
    protected static Activity next(Activity from) throws ClassNotFoundException {
        return open(shadowOf(from).getNextStartedActivity());
    }

    protected static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity; the intent
        // is passed on so that its extras reach the new screen.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
