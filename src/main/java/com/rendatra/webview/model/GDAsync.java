/*
 * Fetches the JSON config in the background and hands the result to the Respon callback on the
 * main thread. The raw body is cached in the "GDAsync" preferences under "data", but only once it
 * parses as JSON. The callback gets the object with code 0, or null with code 1 after a network or
 * parse failure; in that case any earlier cached body is left unchanged.
 */
package com.rendatra.webview.model;

import android.content.Context;
import android.os.AsyncTask;

import com.rendatra.webview.GLOBAL;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GDAsync extends AsyncTask<Void, Void, JSONObject> {
    public interface Respon {
        void Respon(JSONObject res, int errorcode);
    }

    /**
     * Copied from GLOBAL.server when the task is created, so GLOBAL.server must be set first, or
     * this field changed before execute.
     */
    public String server = GLOBAL.server;
    Context c;
    Respon respon;

    public GDAsync(Context c, Respon respon) {
        this.c = c;
        this.respon = respon;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        Request r = new Request.Builder()
                .url(server)
                .get()
                .build();
        try {
            Response response = new OkHttpClient().newCall(r).execute();
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            c.getSharedPreferences("GDAsync", Context.MODE_PRIVATE).edit().putString("data", body).apply();
            return json;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject res) {
        super.onPostExecute(res);
        respon.Respon(res, res == null ? 1 : 0);
    }
}
