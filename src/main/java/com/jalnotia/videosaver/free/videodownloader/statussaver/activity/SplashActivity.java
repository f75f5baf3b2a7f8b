/*
 * Runs the launch screen: it applies the saved night-mode choice, plays a chain of fade and slide
 * animations, then starts background update and revenue tasks and routes the user onward. Each
 * animation step schedules the next through main-thread Handler delays, so the chain from onCreate
 * through fadeInLogo, scheduleHeaderAnimation, animateHeaderText and animateSubHeading reaches
 * navigateAfterSplash about 1.2 seconds after start. Routing depends on network state and stored
 * login flags. A stored login is re-checked with the server in loginUser, whose response fills
 * PrefsManager with pricing and payment settings before it picks the dashboard or GLogin. The
 * routing paths call finishAffinity, so back from the next screen does not return here.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.AdsInitializer;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings.AdPreferences;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings.ServerUrls;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.tasks.DownloadSendTask;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.tasks.InstallerChecker;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.tasks.RevenueCheckTask;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.tasks.UpdateCheckTask;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.ApiEndpoints;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.AnalyticsHelper;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.AppThemeHelper;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.ConnectionUtils;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.PrefsManager;
import com.jalnotia.videosaver.free.videodownloader.statussaver.utility.RequestEncoder;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sharechat.video.downloader.nowatermark.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Starts true and is overwritten from the "firstStart" preference inside initAdsAndPrefs; the
     * default of true means a device with no stored value takes the first-launch branch.
     */
    boolean firstStart = true;
    /**
     * Self reference used inside anonymous Runnables and tasks, where this would mean the
     * Runnable; onCreate and onResume both assign it.
     */
    SplashActivity activity;
    private GoogleSignInClient googleSignInClient;
    /**
     * Shows every toast in the login flow, including error messages taken from the server
     * response.
     */
    ConnectionUtils toaster;
    /**
     * Preferences singleton; in this class it is only read to log the app version.
     */
    AdPreferences adManager;

    TextView subText,headerText;
    ImageView newLogo,borderLogo;



    /**
     * Slides and fades the sub heading with the same holders the header used (translationY 300 to
     * 0, alpha 0 to 1, 500 ms), then posts continueAfterAnimation 500 ms later, so navigation
     * starts once this animation has had time to finish.
     */
    private void animateSubHeading(PropertyValuesHolder translateY, PropertyValuesHolder alpha) {
        ObjectAnimator subAnimator = ObjectAnimator.ofPropertyValuesHolder(subText, translateY, alpha);
        subAnimator.setDuration(500);
        subText.setVisibility(View.VISIBLE);
        subAnimator.start();

        // Wait for sub heading animation to finish, then continue
        new Handler().postDelayed(this::continueAfterAnimation, 500);
    }
    /**
     * Only forwards to animateSubHeading; the 200 ms delay comes from the caller in
     * animateHeaderText.
     */
    private void animateSubHeadingDelayed(PropertyValuesHolder translateY, PropertyValuesHolder alpha) {
        animateSubHeading(translateY, alpha);
    }

    /**
     * Starts background checks only when a network is available; without one nothing runs and the
     * firstStart flag stays untouched.
     */
    private void initAdsAndPrefs() {
        if (ConnectionUtils.isNetworkAvailable(SplashActivity.this)) {
            // Two nested 100 ms posts on the main looper: the first starts the update check and
            // reads the firstStart flag, and the second acts on that flag, so the flag is read
            // before the branch that uses it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("SplashActivity", "run: 1.0"+firstStart);

                    // Runs on the thread pool executor, so it can run alongside the tasks started
                    // below with plain execute().
                    new UpdateCheckTask(activity, ServerUrls.vidMeUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    Log.e("SplashActivity", " : 2.1"+adManager.isAppVersion());
                    SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    firstStart = prefs.getBoolean("firstStart", true);
                    new Handler().postDelayed(new Runnable() {


                        @Override
                        public void run() {
                            Log.e("SplashActivity", "run: 1.0"+firstStart);
                            // Only the second branch writes firstStart false; when the install
                            // source check passes, the flag stays true and both tasks run again on
                            // every launch.
                            if (firstStart) {
                                // Both branches send the same revenue request; they differ only in
                                // the 1 or 0 passed to DownloadSendTask, which follows the install
                                // source result.
                                if (InstallerChecker.isInstalledFromPlayStore(activity)) {
                                    Log.e("SplashActivity", "run: if 1.1");
                                    new RevenueCheckTask(getApplicationContext(), ServerUrls.updateUrl).execute();
                                    new DownloadSendTask(getApplicationContext(),1, ServerUrls.vidMeUrl).execute();

                                } else {
                                    new RevenueCheckTask(getApplicationContext(), ServerUrls.updateUrl).execute();
                                    new DownloadSendTask(getApplicationContext(),0, ServerUrls.vidMeUrl).execute();
                                    SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // apply() writes asynchronously, which is enough because the
                                    // flag is next read on the following splash run.
                                    editor.putBoolean("firstStart", false);
                                    editor.apply();
                                    Log.e("SplashActivity", "run: else ");

                                }
                            }
                        }
                    }, 100);
                }
            }, 100);
        }
    }
    /**
     * Fades newLogo from alpha 0 to 1 over 500 ms after delay ms, and separately posts
     * scheduleHeaderAnimation at delay + 10 ms. With onCreate's delay of 10, that post fires at 20
     * ms while the fade is still running, and scheduleHeaderAnimation then waits another 500 ms.
     */
    private void fadeInLogo(final int delay) {
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(newLogo, View.ALPHA, 0f, 1f);
        fadeInAnimator.setDuration(500);
        fadeInAnimator.setStartDelay(delay);
        fadeInAnimator.start();

        // Schedule the heading animation after the fade-in completes
        new Handler().postDelayed(this::scheduleHeaderAnimation, delay + 10);
    }

    /**
     * Slides the header up from 300 px below its place while fading it in over 500 ms;
     * setVisibility comes before start, so the view is shown while its alpha begins at 0.
     */
    private void animateHeaderText() {
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", 300f, 0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);

        ObjectAnimator headerAnimator = ObjectAnimator.ofPropertyValuesHolder(headerText, translateY, alpha);
        headerAnimator.setDuration(500);
        headerText.setVisibility(View.VISIBLE);
        headerAnimator.start();

        // Schedule the sub heading animation to start after a delay
        new Handler().postDelayed(() -> animateSubHeadingDelayed(translateY, alpha), 200);
    }

    /**
     * Adds 500 ms before the header animation. Counted from onCreate, the header starts at about
     * 520 ms, the sub heading at about 720 ms and navigateAfterSplash at about 1220 ms.
     */
    public void scheduleHeaderAnimation() {
        new Handler().postDelayed(this::startHeaderAnimation, 500);

    }

    public void startHeaderAnimation() {
        animateHeaderText();
    }


    /**
     * Sets only the fullscreen flag, which hides the status bar; the navigation bar is left as it
     * is.
     */
    void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }
    /**
     * End of the animation chain; its only caller is the post in animateSubHeading.
     */
    public void continueAfterAnimation() {
        navigateAfterSplash();
    }

    /**
     * Finishes the splash on back. Handler posts that are already queued still fire afterwards,
     * but navigateAfterSplash and its routing Runnable return early once isFinishing is true.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        toaster = new ConnectionUtils(SplashActivity.this);
        adManager = AdPreferences.getInstance(SplashActivity.this);

        // The theme is applied before setContentView, so the inflated layout uses it.
        AppThemeHelper.applyTheme(this);
        // Maps the stored choice to a night mode by its position in dark_mode_values: index 0
        // follows the system, 1 forces light, 2 forces dark and 3 follows battery saver. A value
        // that matches none leaves the current default mode unchanged. The array needs at least
        // four entries, because an unmatched value is compared against all four positions.
        String[] darkModeValues = getResources().getStringArray(R.array.dark_mode_values);
        SharedPreferences sharedPreferences = getSharedPreferences("Theme", MODE_PRIVATE);
        String theme = sharedPreferences.getString(getString(R.string.dark_mode), getString(R.string.dark_mode_def_value));
        if (theme != null) {
            if (theme.equalsIgnoreCase(darkModeValues[0])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else if (theme.equalsIgnoreCase(darkModeValues[1])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (theme.equalsIgnoreCase(darkModeValues[2])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else if (theme.equalsIgnoreCase(darkModeValues[3])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            }
        }

        setContentView(R.layout.activity_splashscren);
        // The client requests the email scope; in this class it is used only so loginUser can sign
        // the account out when the server rejects the login.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        googleSignInClient = GoogleSignIn.getClient(this, builder.build());

        new AnalyticsHelper(activity);

        subText = findViewById(R.id.txtSubSplash);
        headerText = findViewById(R.id.txtHeaderSplash);
        borderLogo = findViewById(R.id.imgBorderLogo);
        newLogo = findViewById(R.id.imgNewLogo);

        hideSystemUi();
        // The border fade runs alongside the logo fade, which starts 10 ms later.
        ObjectAnimator borderFadeInAnimator = ObjectAnimator.ofFloat(borderLogo, View.ALPHA, 0f, 1f);
        borderFadeInAnimator.setDuration(500);
        borderFadeInAnimator.start();
        borderLogo.setVisibility(View.VISIBLE);


        // This delay seeds the whole timing chain traced at scheduleHeaderAnimation.
        final int logoAnimationDelay = 10;
        fadeInLogo(logoAnimationDelay);

    }


    /**
     * Opens the dashboard only for request code 1 when the first permission is granted; any other
     * outcome does nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grant_results) {
        super.onRequestPermissionsResult(reqCode, permissions, grant_results);
        // an interrupted request delivers empty result arrays
        if (grant_results.length > 0 && grant_results[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grant_results[0]);
            if (reqCode == 1) {

                openDashboard();

            }
        }
    }

    /**
     * Re-applies the theme each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        AppThemeHelper.applyTheme(this);
    }

    /**
     * Re-validates a stored login with the server. The request JSON is the Gson tree of a
     * RequestEncoder plus method, type, email and password fields, encoded as a whole and posted
     * as the single "data" parameter. The response either carries the error key, which is shown as
     * a toast, or a result array whose entries update PrefsManager and pick the next screen.
     */
    public void loginUser(String email, String source) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        JsonObject map = (JsonObject) gson.toJsonTree(new RequestEncoder(SplashActivity.this));

        String password = "abc";

        map.addProperty("method_name", "user_login");
        map.addProperty("type", source);
        map.addProperty("email", email);
        map.addProperty("password", password);
        String requestString = map.toString();
        params.put("data", RequestEncoder.encode(requestString));
        client.post(ApiEndpoints.baseUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response arrives asynchronously, so an activity that is already finishing
                // must not start screens or show toasts.
                if (isFinishing()) return;
                // the response carries payment secrets, so it is not logged
                Log.e("SplashActivity", "onSuccess: login Response");
                String response = new String(responseBody);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    if (jsonResponse.has(ApiEndpoints.errorKey)) {
                        String is_error = jsonResponse.getString("status");
                        String message = jsonResponse.getString("message");

                        toaster.showToast(message);

                    } else {

                        // Entries are processed in order, and each one overwrites the same
                        // preferences and may start a screen; with several entries, the last
                        // entry's values are the ones that remain stored.
                        JSONArray jsonArray = jsonResponse.getJSONArray(ApiEndpoints.resultKey);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString throws JSONException for any absent key, which jumps to
                            // the catch below before anything from this entry is saved.
                            String message_success = object.getString("success");
                            String price = object.getString("price");
                            String is_purchased = object.getString("is_purchased");
                            String razorpay_key = object.getString("razorpay_key");
                            String razorpay_secret = object.getString("razorpay_secret");
                            String thresholdcounter = object.getString("thresoldcounter");
                            String enable_purchase = object.getString("enable_purchase");
                            String paytm_merchant_id = object.getString("paytm_merchant_id");
                            String paytm_merchant_key = object.getString("paytm_merchant_key");
                            String isPaytmTest = object.getString("isPaytmTest");


                            PrefsManager.getInstance(SplashActivity.this).setPrice(price);
                            PrefsManager.getInstance(SplashActivity.this).setPurchased(is_purchased);
                            // AdsInitializer.isLiveMode is the inverse of the stored live flag:
                            // "1" sets it false and any other value sets it true. getLiveFlag is
                            // dereferenced directly, so it must return a non-null string.
                            if (PrefsManager.getInstance(SplashActivity.this).getLiveFlag().equalsIgnoreCase("1")) {
                                AdsInitializer.isLiveMode = false;
                            } else
                                AdsInitializer.isLiveMode = true;


                            PrefsManager.getInstance(SplashActivity.this).setRazorpayKey(razorpay_key);
                            PrefsManager.getInstance(SplashActivity.this).setRazorpaySecret(razorpay_secret);
                            PrefsManager.getInstance(SplashActivity.this).setThresholdCounter(thresholdcounter);
                            PrefsManager.getInstance(SplashActivity.this).setEnablePurchase(enable_purchase);
                            PrefsManager.getInstance(SplashActivity.this).setPaytmMerchantId(paytm_merchant_id);
                            PrefsManager.getInstance(SplashActivity.this).setPaytmMerchantKey(paytm_merchant_key);
                            PrefsManager.getInstance(SplashActivity.this).setPaytmTest(isPaytmTest.equalsIgnoreCase("0"));

                            // A success value of "1" keeps the user in. Anything else signs out of
                            // Google for google logins, clears the login status and opens GLogin.
                            if (message_success.equals("1")) {


                                // For google logins the server's approval is not enough: the
                                // device must still hold a last signed-in account, otherwise the
                                // login status is cleared and GLogin opens.
                                if (source.equals("google")) {


                                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(SplashActivity.this);

                                    if (account!=null) {
                                        startActivity(new Intent(SplashActivity.this, NewDashboardActivity.class));
                                        overridePendingTransition(R.anim.start_fullscreen, R.anim.tooltip_enter);
                                        // finishAffinity clears this task's activity stack, so
                                        // back from the dashboard exits instead of returning to
                                        // the splash.
                                        finishAffinity();

                                    } else {
                                        PrefsManager.getInstance(SplashActivity.this).setLoginStatus(false);
                                        startActivity(new Intent(SplashActivity.this, GLogin.class));
                                        overridePendingTransition(R.anim.start_fullscreen, R.anim.tooltip_enter);
                                        finishAffinity();

                                    }


                                } else {

                                    startActivity(new Intent(SplashActivity.this, NewDashboardActivity.class));
                                    overridePendingTransition(R.anim.start_fullscreen, R.anim.tooltip_enter);
                                    finishAffinity();
                                }


                            } else {
                                if (source.equals("google"))
                                    googleSignInClient.signOut().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {

                                        }
                                    });
                                PrefsManager.getInstance(SplashActivity.this).setLoginStatus(false);

                                startActivity(new Intent(SplashActivity.this, GLogin.class));
                                overridePendingTransition(R.anim.start_fullscreen, R.anim.tooltip_enter);
                                finishAffinity();

                            }


                        }
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key ends here; nothing navigates, so the
                    // splash stays on screen with a retry toast.
                    e.printStackTrace();
                    toaster.showToast(getResources().getString(R.string.failed_try_again));

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP errors also leave the user on the splash with only a toast.
                Log.d("error", error.toString());

                toaster.showToast(getResources().getString(R.string.failed_try_again));

            }
        });

    }

    /**
     * Uses finish rather than finishAffinity, so only this activity closes; in this class it is
     * reached only from the permission result.
     */
    void openDashboard() {
        Intent intent = new Intent(SplashActivity.this, NewDashboardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.start_fullscreen, R.anim.tooltip_enter);
        finish();

    }


    /**
     * Runs once the animation chain ends. It posts initAdsAndPrefs at 500 ms and, when online, the
     * routing decision at 1000 ms, so the background tasks start before the screen changes.
     * Offline, it opens the dashboard at once, and the later initAdsAndPrefs call returns early
     * unless a network has appeared by then.
     */
    public void navigateAfterSplash() {
        if (isFinishing()) return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    // Any exception thrown while starting the tasks is caught and logged, so it
                    // cannot crash the splash before routing.
                    initAdsAndPrefs();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
        if (ConnectionUtils.isNetworkAvailable(SplashActivity.this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because back may have been pressed during the one-second wait.
                    if (isFinishing()) return;
                    Log.e("SplashActivity", "run:get_pref_login "+PrefsManager.getInstance(SplashActivity.this).isLoggedIn());
                    // A stored login goes through the server check in loginUser; otherwise
                    // shouldShowLogin chooses between GLogin and the dashboard without any
                    // request.
                    if (PrefsManager.getInstance(SplashActivity.this).isLoggedIn()) {

                        String email = PrefsManager.getInstance(SplashActivity.this).getUserEmail();

                        loginUser(email, "google");
                    } else {
                        Log.e("SplashActivity", "run: get_show_login "+PrefsManager.getInstance(SplashActivity.this).shouldShowLogin());
                        if (PrefsManager.getInstance(SplashActivity.this).shouldShowLogin()) {
                            Intent intent = new Intent(SplashActivity.this, GLogin.class);
                            startActivity(intent);
                            finishAffinity();

                        } else {
                            Intent intent = new Intent(SplashActivity.this, NewDashboardActivity.class);
                            startActivity(intent);
                            finishAffinity();

                        }

                    }
                }
            }, 1000);
        } else {
            startActivity(new Intent(SplashActivity.this, NewDashboardActivity.class));
            finishAffinity();

        }

    }


}
