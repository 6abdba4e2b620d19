/*
 * Bridge object for a web page. Its two @JavascriptInterface methods let page script log an
 * analytics event and open GridActivity on a URL, while isdownloader is called from Java to check
 * storage write permission. setAnalytics must run before the page calls sendEvent.
 */
package com.rendatra.webview.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.rendatra.webview.MyApplication;
import com.rendatra.webview.ui.GridActivity;

public class WebApp {
    Activity a;
    MyApplication analytics;

    public WebApp(Activity a) {
        this.a = a;
    }

    public void setAnalytics(MyApplication analytics) {
        this.analytics = analytics;
    }

    public boolean isdownloader() {
        // If permission isn't granted yet, it asks with request code 1 and returns false; the
        // user's answer arrives later through the activity's permission callback.
        if (a.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) return true;
        a.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    @JavascriptInterface
    public void sendEvent(String category, String action) {
        analytics.sendEvent(category, action);
    }

    @JavascriptInterface
    public void grid(String url) {
        a.startActivity(new Intent(a, GridActivity.class).putExtra("url", url));
    }
}
