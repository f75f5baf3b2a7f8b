/*
 * Sends POST requests: each call makes a new AsyncHttpClient, posts params to url and leaves the
 * answer to the given handler.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ApiClient {
    public static void request(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        new AsyncHttpClient().post(url, params, handler);
    }
}
