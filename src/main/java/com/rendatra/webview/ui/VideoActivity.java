/*
 * Plays a video whose link arrives in the launching intent's "url" extra. onCreate sets up the
 * player and a banner view, then starts GDYT. On a background thread, GDYT turns a link containing
 * "youtu" into a stream address through an HTTP lookup, then passes the result to the player on
 * the main thread. Other links reach the player unchanged. Player callbacks handle pause and
 * error, and the submit button switches between landscape and portrait.
 */
package com.rendatra.webview.ui;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.easyvideoplayer.EasyVideoProgressCallback;
import com.google.android.gms.ads.AdSize;
import com.rendatra.webview.GLOBAL;
import com.rendatra.webview.R;
import com.rendatra.webview.helper.GA;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoActivity extends AppCompatActivity {

    private EasyVideoPlayer player;
    ViewGroup banner;
    GA ga;
    String url;
    /**
     * Starts false, so the first submit press asks for landscape and the next one asks for
     * portrait.
     */
    Boolean isLandscape = false;


    EasyVideoProgressCallback progressCallback = new EasyVideoProgressCallback() {
        @Override
        public void onVideoProgressUpdate(int position, int duration) {

        }
    };


    EasyVideoCallback callback = new EasyVideoCallback() {
        @Override
        public void onStarted(EasyVideoPlayer player) {

        }

        @Override
        public void onPaused(EasyVideoPlayer player) {
            ga.interstitial_show();
        }

        @Override
        public void onPreparing(EasyVideoPlayer player) {

        }

        @Override
        public void onPrepared(EasyVideoPlayer player) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onError(EasyVideoPlayer player, Exception e) {
            // banner is assigned in onCreate before any source is set, so its context exists
            // whenever an error can arrive; finish then closes the activity.
            Toast.makeText(banner.getContext(), "Video Not Found!", Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onCompletion(EasyVideoPlayer player) {

        }

        @Override
        public void onRetry(EasyVideoPlayer player, Uri source) {

        }

        // The submit button serves as the fullscreen toggle
        @Override
        public void onSubmit(EasyVideoPlayer player, Uri source) {
            // The flag flips first and then picks the orientation. For example, false becomes true
            // and gives landscape, and true becomes false and gives portrait.
            isLandscape = !isLandscape;
            int orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if (!isLandscape)
                orientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            setRequestedOrientation(orientation);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because onPaused calls it and the banner setup below needs it.
        ga = new GA(this);
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_easy_video);
        player = findViewById(R.id.player);
        // The callback is attached before GDYT supplies a source, so no player event is raised
        // without it.
        player.setCallback(callback);
        player.setHideControlsOnPlay(true);
        player.setSubmitText("fullscreen");
        player.setRightAction(4);
        player.setLeftAction(0);
        player.setProgressCallback(progressCallback);
        banner = findViewById(R.id.banner);
        ga.banner_add(banner, AdSize.SMART_BANNER);
        // The lookup blocks on the network, so it runs off the main thread; the player gets its
        // source later in onPostExecute.
        new GDYT().execute(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback while the activity is not in the foreground.
        player.pause();
    }

    class GDYT extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... urls) {
            String videourl = urls[0];
            if (videourl.toLowerCase().indexOf("youtu") > 0) {
                String idyt = videourl.replace("https://youtu.be/", "");
                idyt = idyt.replace("https://www.youtube.com/watch?v=", "");

                OkHttpClient client = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url(GLOBAL.videoinfo + idyt)
                        .get()
                        .build();
                try {
                    Log.d("video", request.toString());
                    Response rs = client.newCall(request).execute();
                    // Wrap the response body as a query string so its parameters can be read
                    Uri info = Uri.parse("http://google.com/?" + rs.body().string());
                    // hlsvp is tried first, and the stream map is read only when hlsvp is missing.
                    String videourl_yt = info.getQueryParameter("hlsvp");
                    if (videourl_yt == null) {

                        // If the map parameter is absent, split throws; the NullPointerException
                        // catch below then leaves videourl as the original link.
                        String[] streams = info.getQueryParameter("url_encoded_fmt_stream_map").split(",");
                        // Each stream map entry is itself a query string, so it gets the same
                        // wrapping to read its url parameter from the first entry.
                        videourl_yt = Uri.parse("http://google.com/?" + streams[0]).getQueryParameter("url");
                    }
                    videourl = String.valueOf(videourl_yt);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return videourl;
        }

        @Override
        protected void onPostExecute(String videourl) {
            super.onPostExecute(videourl);
            Log.d("video", String.valueOf(videourl));

            // A null result leaves the player without a source.
            if (videourl != null)
                player.setSource(Uri.parse(videourl));
        }
    }

}
