/*
 * Startup screen that runs GDAsync, reports success or error through MyApplication.sendEvent, and
 * then always moves on to SplashActivity.
 */
package com.rendatra.webview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rendatra.webview.MyApplication;
import com.rendatra.webview.R;
import com.rendatra.webview.model.GDAsync;

import org.json.JSONObject;

public class InitActivity extends AppCompatActivity implements View.OnClickListener, GDAsync.Respon {

    MyApplication analyticsApplication;
    GDAsync gd;
    View error_page,loading_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);

        analyticsApplication =(MyApplication)getApplication();
        error_page =findViewById(R.id.init_error);
        loading_page =findViewById(R.id.init_loading);
        findViewById(R.id.init_retry).setOnClickListener(this);

        // Passes this activity as both context and callback, so Respon is called when the task
        // completes.
        gd = new GDAsync(this,this);
        gd. execute();
    }

    @Override
    public void onClick(View v) {
        error_page.setVisibility(View.GONE);
        // A fresh GDAsync is built for each retry because an AsyncTask instance can be executed
        // only once.
        gd = new GDAsync(this,this);
        gd. execute();
    }

    @Override
    public void Respon(JSONObject res, int errorcode) {
        String status = "success";
        // Only error code 1 counts as an error, yet the flow continues to the splash screen in
        // either case.
        if (errorcode==1) status = "error";
        analyticsApplication.sendEvent(status,gd.server);
        startActivity(new Intent(this,SplashActivity.class));
        finish();
    }
}
