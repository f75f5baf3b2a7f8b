/*
 * Reads and writes the app's user settings in the private SharedPreferences file "user_prefs".
 * getInstance hands out a single shared instance built on the application context. Every setter
 * applies its change with apply(), which returns at once and writes to disk in the background.
 * Getters fall back to fixed defaults when a key was never set.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    /**
     * Created on the first getInstance call and kept for the life of the process; contexts passed
     * in later are ignored.
     */
    private static PrefsManager instance;
    private final SharedPreferences prefs;

    /**
     * Public, so a caller can also build a separate instance; it opens the same file, so its
     * values agree with the shared one.
     */
    public PrefsManager(Context context) {
        prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(Context context) {
        // Uses the application context so that the cached instance does not hold on to the
        // activity that first asked.
        if (instance == null)
            instance = new PrefsManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Each write opens its own editor and applies it, so a run of setters makes one apply per key.
     */
    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setPrice(String price) {
        putString("price", price);
    }

    public void setPurchased(String purchased) {
        putString("is_purchased", purchased);
    }

    public String getLiveFlag() {
        // Returns "0" when the key was never stored.
        return prefs.getString("live_flag", "0");
    }

    public void setRazorpayKey(String key) {
        putString("razorpay_key", key);
    }

    public void setRazorpaySecret(String secret) {
        putString("razorpay_secret", secret);
    }

    public void setThresholdCounter(String counter) {
        putString("threshold_counter", counter);
    }

    public void setEnablePurchase(String enable) {
        putString("enable_purchase", enable);
    }

    public void setPaytmMerchantId(String id) {
        putString("paytm_merchant_id", id);
    }

    public void setPaytmMerchantKey(String key) {
        putString("paytm_merchant_key", key);
    }

    public void setPaytmTest(boolean test) {
        prefs.edit().putBoolean("paytm_test", test).apply();
    }

    public void setLoginStatus(boolean loggedIn) {
        prefs.edit().putBoolean("login_status", loggedIn).apply();
    }

    public boolean isLoggedIn() {
        // False until sign-in stores true, so a fresh install counts as logged out.
        return prefs.getBoolean("login_status", false);
    }

    public void setUserEmail(String email) {
        putString("user_email", email);
    }

    public String getUserEmail() {
        return prefs.getString("user_email", "");
    }

    public boolean shouldShowLogin() {
        // Returns true when the key is absent.
        return prefs.getBoolean("show_login", true);
    }
}
