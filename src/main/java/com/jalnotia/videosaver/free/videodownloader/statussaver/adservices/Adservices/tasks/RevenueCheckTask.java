/*
 * Sends the app id to the given url and, on a JSON object reply, marks first start done in the
 * private "prefs" file. As in DownloadSendTask, the request is issued from the constructor and the
 * AsyncTask overrides do nothing, with doInBackground returning null.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import sharechat.video.downloader.nowatermark.R;

public class RevenueCheckTask extends AsyncTask<String, String, String> {
    Context context;
    String url;
    RequestParams requestParams = new RequestParams();

    public RevenueCheckTask(final Context context,String url) {
        this.context=context;
        this.url=url;

        // The key is appid here, unlike app_id in DownloadSendTask and update_app_id in
        // UpdateCheckTask, though all three carry the lasapp_id resource.
        requestParams.put("appid",context.getResources().getString(R.string.lasapp_id));

        Log.e("RevenueCheck", "doInBackground: 1.0");

        ApiClient.request(this.url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The parsed response is never read; any JSON object reply counts as success,
                // whatever it contains.
                super.onSuccess(statusCode, headers, response);

               SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstStart", false);
                editor.apply();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Only logs the text body and the error message; firstStart keeps its previous
                // value.
                super.onFailure(statusCode, headers, res, t);

                Log.e("RevenueCheck", "doInBackground: onFailure 1.0.1" +res);
                Log.e("RevenueCheck", "doInBackground: onFailure 1.0.2" +t.getMessage());
            }
        });
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
