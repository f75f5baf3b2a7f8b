/*
 * Holds the API address, built once at class load from ServerUrls.baseUrl; it is not final, so it
 * can be pointed elsewhere later.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.utility;

import com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings.ServerUrls;

public class ApiEndpoints {
    public static String baseUrl = ServerUrls.baseUrl + "api.php";

    // keys of the backend's answers
    public static final String errorKey = "error";
    public static final String resultKey = "result";
}
