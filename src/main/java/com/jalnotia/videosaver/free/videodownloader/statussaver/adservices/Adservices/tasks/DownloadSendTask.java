/*
 * Reports an event to the server with the app id, a caller-supplied from code and version 1.5, and
 * marks the first start done once the server answers successfully. The request goes out from the
 * constructor through ApiClient, so building the object is enough; the AsyncTask overrides do no
 * work and doInBackground returns null.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.api.ApiClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import sharechat.video.downloader.nowatermark.R;

public class DownloadSendTask extends AsyncTask<String, String, String> {
    public Context context;
    public String url;
    RequestParams requestParams = new RequestParams();

    public DownloadSendTask(final Context context, int from, String url) {
        this.context = context;
        this.url = url;

        // app_id comes from the lasapp_id string resource, from is sent as the caller gave it, and
        // the version is the fixed text 1.5, the same label UpdateCheckTask compares against.
        requestParams.put("app_id", context.getResources().getString(R.string.lasapp_id));
        requestParams.put("from", from);
        requestParams.put("version", "1.5");

        Log.e("DownloadSend", "doInBackground: " + this.url);
        Log.e("DownloadSend", "doInBackground:app_id " + context.getResources().getString(R.string.lasapp_id));
        Log.e("DownloadSend", "doInBackground: from" + from);
        Log.e("DownloadSend", "doInBackground: version" + "1.5");
        ApiClient.request(this.url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.e("DownloadSend", "onSuccess: ");
                // firstStart lives in the private "prefs" file, not the default preferences that
                // AdPreferences uses; apply saves it in the background.
                SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstStart", false);
                editor.apply();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only a log line is written here, so firstStart keeps its previous value.
                Log.e("DownloadSend", "onFailure: ");
            }
        });


    }

    @Override
    protected String doInBackground(String... strings) {

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
