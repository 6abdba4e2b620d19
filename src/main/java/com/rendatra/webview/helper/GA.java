/*
 * Places ads using unit ids that GDObject's getAds returns, and skips each ad kind whose id is
 * "0". The constructor starts loading an interstitial, and interstitial_show shows it only once
 * the load has finished, so an early call does nothing. banner_add puts a banner into any given
 * container. dialog_ads uses banner_add to fill a medium-rectangle box inside a Yes/No dialog.
 * startapp_init starts the StartApp SDK.
 */
package com.rendatra.webview.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rendatra.webview.model.GDObject;
import com.startapp.sdk.adsbase.StartAppSDK;

public class GA {
    public Activity c;
    public GDObject gd;
    InterstitialAd interstitial;

    public GA(Activity c) {
        this.c = c;
        gd = new GDObject(c);
        interstitial = new InterstitialAd(c);
        String id = gd.getAds("interstitial");
        // With id "0", no unit id is set and nothing is loaded, so isLoaded stays false and
        // interstitial_show never shows anything.
        if (!id.equals("0")) {
            interstitial.setAdUnitId(id);
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public void banner_add(ViewGroup vg, AdSize size) {
        String id = gd.getAds("banner");
        if (id.equals("0")) return;
        AdView adView = new AdView(c);
        adView.setAdSize(size);
        adView.setAdUnitId(id);
        vg.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void interstitial_show() {
        if (interstitial.isLoaded()) interstitial.show();
    }

    public void startapp_init(Activity a, Bundle savedInstanceState) {
        String id = gd.getAds("startapp");
        // a restored activity keeps the network it started with
        if (!id.equals("0") && savedInstanceState == null) StartAppSDK.init(a, id, true);
    }

    public void dialog_ads(String title, DialogInterface.OnClickListener yes) {
        FrameLayout box = new FrameLayout(c);
        // If the banner id is "0", the box stays empty and the dialog still shows, just without an
        // ad.
        banner_add(box, AdSize.MEDIUM_RECTANGLE);
        new AlertDialog.Builder(c)
                .setTitle(title)
                .setView(box)
                .setPositiveButton("Yes", yes)
                .setNegativeButton("No", null)
                .show();
    }
}
