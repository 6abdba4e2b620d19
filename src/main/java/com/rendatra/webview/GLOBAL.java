/*
 * Holds app-wide settings as mutable statics, plus helpers that pass links to other apps. shareApp
 * sends the app's store link through a chooser, rateApp opens the store page, and redirectURL
 * decides whether a URL stays in the web view or goes to the system.
 */
package com.rendatra.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GLOBAL {
    // settings: a run or a test points these at its own server
    public static String server = "https://example.com/config.json";
    public static String homepage = "https://example.com/";
    public static String videoinfo = "https://www.youtube.com/get_video_info?video_id=";

    public static void shareApp(Activity a) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, a.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + a.getPackageName());
        a.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void rateApp(Activity a) {
        // market: is not http or https, so redirectURL always tries to start an activity for this
        // link.
        redirectURL(a, "market://details?id=" + a.getPackageName());
    }

    // links the web view must not load itself go to the system
    public static boolean redirectURL(Context c, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) return false;
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            c.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when starting the activity threw and the exception was only printed,
        // so the caller treats the link as handled either way.
        return true;
    }
}
