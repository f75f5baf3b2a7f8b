/*
 * Fetches the app's remote settings and turns them into AdPreferences values. The constructor
 * sends update_app_id through ApiClient with a handler bound to the main looper, so callbacks run
 * on the UI thread; the AsyncTask overrides do nothing. A successful reply is parsed as JSON, each
 * entry of its array is mapped field by field into preferences, and firstStart is cleared in the
 * private "prefs" file. A parse error or a failed request stores fixed fallback values instead.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.api.ApiClient;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.api.UpdateInfo;
import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings.AdPreferences;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import sharechat.video.downloader.nowatermark.R;

public class UpdateCheckTask extends AsyncTask<String, String, String> {
    Context context;
    String url;
    RequestParams requestParams = new RequestParams();
    /**
     * Holds the last entry parsed; each array element replaces it.
     */
    UpdateInfo updateInfo = null;

    public UpdateCheckTask(final Context context, String url) {
        this.context = context;
        this.url = url;

        requestParams.put("update_app_id", context.getResources().getString(R.string.lasapp_id));
        ApiClient.request(this.url, requestParams, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String str = new String(bytes);
                    Log.e("UpdateCheck", "doInBackground: 1.1");
                    Log.e("UpdateCheck", "doInBackground: 1.2");
                    Log.e("UpdateCheck", "onSuccess: " + str);
                    JSONObject object = new JSONObject(str);
                    // The body must be an object with an app_update array; a non-JSON body or a
                    // missing key throws JSONException and ends in the fallback values of the
                    // catch block.
                    JSONArray jsonArray = object.getJSONArray("app_update");

                    // Every entry writes the same keys, so with several entries the last one wins;
                    // an empty array writes nothing, not even firstStart, yet openNextActivity
                    // still runs.
                    for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i2);
                        Log.e("UpdateCheck", "onSuccess: 2.2");

                        // getString throws if any of these ten keys is missing, which abandons the
                        // rest of the loop and applies the catch defaults over whatever earlier
                        // entries stored.
                        String update_app_id = jsonObject.getString("update_app_id");
                        String app_version = jsonObject.getString("app_version");
                        String version_code = jsonObject.getString("version_code");
                        String app_date = jsonObject.getString("app_date");
                        String status = jsonObject.getString("status");
                        String add_on_off = jsonObject.getString("add_on_off");
                        String ads_google_fb = jsonObject.getString("ads_google_fb");
                        String ads_clicks = jsonObject.getString("ads_clicks");
                        String banner_active = jsonObject.getString("banner_active");
                        String app_update_url = jsonObject.getString("app_update_url");

                        updateInfo = new UpdateInfo(update_app_id, app_version, version_code, app_date, status, add_on_off, ads_google_fb,
                                ads_clicks, banner_active, app_update_url);
                        AdPreferences lasset = AdPreferences.getInstance(context);
                        Log.e("UpdateCheck", "onSuccess:serverupdate  sys:" + 1.5 + "server:" + updateInfo.getAppVersion());

                        // Compares against the fixed build label 1.5: a server app_version of
                        // "1.6" stores true because the strings differ, while "1.5" stores false.
                        if (updateInfo.getAppVersion().equals("1.5")) {
                            Log.e("UpdateCheck", "onSuccess: 2.1");
                            lasset.setAppVersion(false);
                        } else {
                            Log.e("UpdateCheck", "onSuccess: 2.2");
                            lasset.setAppVersion(true);
                        }
                        Log.e("UpdateCheck", "onSuccess: .........." + lasset.isAppVersion());

                        Log.e("UpdateCheck", "onSuccess: getStatus" + updateInfo.getStatus());
                        // Status "1" turns force update on; "0" and any other value, such as "2",
                        // turn it off.
                        if (updateInfo.getStatus().equals("0")) {
                            lasset.setForceUpdate(false);
                        } else if (updateInfo.getStatus().equals("1")) {
                            Log.e("UpdateCheck", "onSuccess: 2.4");
                            lasset.setForceUpdate(true);
                        } else {
                            lasset.setForceUpdate(false);

                        }


                        Log.e("UpdateCheck", "onSuccess:  getAdd_on_off()" + updateInfo.getAddOnOff());
                        // Unlike the other flags, a value other than "0" or "1" writes nothing, so
                        // the previously stored revenue setting survives.
                        if (updateInfo.getAddOnOff().equals("0")) {
                            lasset.setRevenueAd(false);
                        } else if (updateInfo.getAddOnOff().equals("1")) {
                            lasset.setRevenueAd(true);
                        }


                        Log.e("UpdateCheck", "onSuccess:  getAds_clicks()" + updateInfo.getAdsClicks());
                        // ads_clicks must be an integer string; "5" stores 5, while "five" throws
                        // NumberFormatException into the catch block.
                        lasset.setAdsThreshold(updateInfo.getAdsClicks());

                        Log.e("UpdateCheck", "onSuccess: lasservice.getAds_google_fb():" + updateInfo.getAdsGoogleFb());
                        // The ad network choice is stored as the raw string the server sent.
                        lasset.setFb(updateInfo.getAdsGoogleFb());


                        // Only "1" enables the banner; every other value disables it.
                        if (updateInfo.getBannerActive().equals("0")) {
                            lasset.setBanner(false);
                        } else if (updateInfo.getBannerActive().equals("1")) {
                            lasset.setBanner(true);
                        } else {
                            lasset.setBanner(false);
                        }

                        // An empty url leaves the previously stored one in place.
                        if((updateInfo!=null)&&(updateInfo.getAppUpdateUrl()!=null)&&(!updateInfo.getAppUpdateUrl().equalsIgnoreCase(""))){
                            lasset.setAppUpdateUrl(updateInfo.getAppUpdateUrl());
                        }


                        // firstStart is cleared only after every setter for this entry has
                        // succeeded.
                        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("firstStart", false);
                        editor.apply();
                    }

                } catch (Exception e) {
                    Log.e("UpdateCheck", "onSuccess: catch:" + e.getMessage());

                    e.printStackTrace();
                    // Fallbacks after a parse or conversion error: ads on with threshold 1, fb
                    // "2", no forced update, no new version and no banner; the stored app update
                    // url is not reset.
                    AdPreferences lasset = AdPreferences.getInstance(context);
                    lasset.setRevenueAd(true);
                    lasset.setAdsThreshold("1");
                    lasset.setFb("2");
                    lasset.setForceUpdate(false);
                    lasset.setAppVersion(false);
                    lasset.setBanner(false);


                } finally {

                    // Runs after both the success path and the catch path, but never from
                    // onFailure.
                    openNextActivity();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("UpdateCheck", "onFailure: called:"+throwable.getMessage());

                AdPreferences lasset = AdPreferences.getInstance(context);
                lasset.setRevenueAd(true);
                lasset.setAdsThreshold("1");
                lasset.setFb("0");
                lasset.setForceUpdate(false);
                lasset.setAppVersion(false);
                lasset.setBanner(false);

            }
        });
    }

    /**
     * Only writes a log line.
     */
    void openNextActivity(){
        Log.e("UpdateCheck", "opennextactivity: called");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    @Override
    protected String doInBackground(String... strings) {
        return null;
    }
}
