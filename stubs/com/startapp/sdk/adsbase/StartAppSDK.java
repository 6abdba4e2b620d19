// Stand-in for the StartApp ad network: starts nothing.
package com.startapp.sdk.adsbase;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
