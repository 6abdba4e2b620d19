/*
 * Application subclass that logs an analytics event named by the category, with the action as its
 * single "action" parameter.
 */
package com.rendatra.webview;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyApplication extends Application {

    public void sendEvent(String category, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        FirebaseAnalytics.getInstance(this).logEvent(category, params);
    }
}
