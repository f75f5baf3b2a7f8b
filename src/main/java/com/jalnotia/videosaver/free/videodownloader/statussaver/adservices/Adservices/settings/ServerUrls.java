/*
 * Endpoint addresses; updateUrl and vidMeUrl are built from baseUrl once at class load, so later
 * changes to baseUrl don't reach them.
 */
package com.jalnotia.videosaver.free.videodownloader.statussaver.adservices.Adservices.settings;

public class ServerUrls {
    public static String baseUrl = "https://updates.example/service/";

    public static String updateUrl = baseUrl + "downloadupdate.php";
    public static String vidMeUrl = baseUrl+"vidMe/api_vidMe.php";
}
