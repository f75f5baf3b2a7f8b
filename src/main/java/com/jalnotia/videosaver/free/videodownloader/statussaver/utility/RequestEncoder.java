/*
 * Carries the app's package name for request bodies and turns a request string into Base64 of its
 * UTF-8 bytes.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.utility;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class RequestEncoder {
    // Gson writes these fields into each request
    String package_name;

    public RequestEncoder(Context context) {
        package_name = context.getPackageName();
    }

    // the transport encoding of a request's data parameter
    public static String encode(String request) {
        // NO_WRAP keeps the output on one line, without the line breaks every 76 characters that
        // the default flag adds.
        return Base64.encodeToString(request.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
