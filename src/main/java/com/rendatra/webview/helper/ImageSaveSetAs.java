/*
 * Downloads an image URL in the background behind a progress dialog that can't be cancelled. It
 * optionally sets the image as the system wallpaper, saves the downloaded bytes into the public
 * Pictures folder, and then toasts the outcome. downloadOnly must be called before execute to drop
 * the wallpaper step; it returns the task itself so the two calls can be chained.
 */
package com.rendatra.webview.helper;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageSaveSetAs extends AsyncTask<Void, Void, Boolean> {
    Context c;
    String url;
    ProgressDialog pd;
    /**
     * True by default, so a plain execute both sets the wallpaper and saves the file.
     */
    Boolean setAs = true;

    public ImageSaveSetAs(Context c, String url) {
        this.c = c;
        this.url = url;
        pd = new ProgressDialog(c);
        pd.setMessage("loading...");
        pd.setCancelable(false);
    }

    public ImageSaveSetAs downloadOnly() {
        setAs = false;
        return this;
    }

    @Override
    protected void onPreExecute() {
        pd.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Request r = new Request.Builder()
                .url(url)
                .get()
                .build();
        try {
            Response response = new OkHttpClient().newCall(r).execute();
            if (!response.isSuccessful()) return false;
            // The raw bytes are kept so the saved file is exactly what was downloaded, not a
            // re-encoded bitmap.
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Bytes that don't decode as an image give false before the wallpaper or any file is
            // touched.
            if (bitmap == null) return false;
            if (setAs) WallpaperManager.getInstance(c).setBitmap(bitmap);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The file is named after the URL's last path segment, so .../image.png is saved as
            // image.png in Pictures.
            FileOutputStream out = new FileOutputStream(new File(dir, Uri.parse(url).getLastPathSegment()));
            out.write(bytes);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        super.onPostExecute(done);
        pd.dismiss();
        // A failure shows "Failed" whichever mode the task ran in.
        String message = setAs ? "Wallpaper set" : "Image saved";
        Toast.makeText(c, done ? message : "Failed", Toast.LENGTH_SHORT).show();
    }
}
