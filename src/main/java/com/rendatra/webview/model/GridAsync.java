/*
 * Downloads a plain-text list with OkHttp off the main thread and loads its lines into a
 * GridAdapter. A blocking progress dialog stays up until the result arrives. The owning activity
 * dismisses the public pd field when it is destroyed.
 */
package com.rendatra.webview.model;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GridAsync extends AsyncTask<Void, Void, String> {
    GridAdapter adapter;
    String url;
    public ProgressDialog pd;

    /**
     * Shows the dialog at construction time, so the task must be created on the UI thread with an
     * adapter whose context can host a dialog.
     */
    public GridAsync(GridAdapter gridAdapter, String url) {
        this.url = url;
        pd =new ProgressDialog(gridAdapter.c);
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();
        adapter = gridAdapter;
    }

    @Override
    protected String doInBackground(Void... voids) {
        OkHttpClient client = new OkHttpClient();
        Request r = new Request.Builder()
                .url(url)
                .get()
                .build();
        String body = "";
        try {
            Response response = client.newCall(r).execute();
            // On an IOException the body stays "", which leaves the grid empty.
            body = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        pd.dismiss();
        listAdd(result.split("\n"));
    }

    void listAdd(String[] lines){
        adapter.list.clear();
        for (String line : lines) {
            // Lines are trimmed and kept only when longer than four characters, so blank lines and
            // short fragments such as "abcd" are dropped.
            if (line.trim().length()>4) adapter.list.add(line.trim());
        }
        if (adapter!=null) adapter.notifyDataSetChanged();
    }
}
