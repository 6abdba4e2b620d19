/*
 * Displays one wallpaper image from the "url" extra with Picasso. It offers two buttons, both
 * backed by ImageSaveSetAs: one applies the image and one only downloads it.
 */
package com.rendatra.webview.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdSize;
import com.squareup.picasso.Picasso;
import com.rendatra.webview.R;
import com.rendatra.webview.helper.GA;
import com.rendatra.webview.helper.ImageSaveSetAs;
import com.rendatra.webview.helper.WebApp;

public class SetAsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView imageView;
    String url = "";
    WebApp webApp;
    GA ga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ga = new GA(this);
        setContentView(R.layout.activity_set_as);

        url = getIntent().getStringExtra("url");

        imageView =findViewById(R.id.wallpaper);
        Picasso.with(this).load(url).into(imageView);
        webApp = new WebApp(this);
        // A WebApp is built here and isdownloader() is called on it; the activity makes no other
        // use of it.
        webApp.isdownloader();

        findViewById(R.id.btn_setas).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);


        ga.banner_add(findViewById(R.id.banner), AdSize.BANNER);
    }

    @Override
    public void onClick(View view) {
        // A new ImageSaveSetAs is built on every tap because each task instance can be executed
        // only once.
        ImageSaveSetAs saveSetAs = new ImageSaveSetAs(this,url);

        if (view.getId() ==R.id.btn_setas){
            saveSetAs.execute();
        }

        if (view.getId() ==R.id.btn_download){
            // downloadOnly() returns the task that is then executed, and only this path uses it.
            saveSetAs.downloadOnly().execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls ga.interstitial_show() after super.onBackPressed() has started finishing the
        // activity.
        ga.interstitial_show();
    }
}
