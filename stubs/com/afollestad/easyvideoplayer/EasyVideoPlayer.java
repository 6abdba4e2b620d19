// Stand-in for EasyVideoPlayer: a framework MediaPlayer drawing on a
// SurfaceView, with a submit button as its only control; a tap on the player shows or hides it.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private final MediaPlayer player = new MediaPlayer();
    private final Button submit;
    private EasyVideoCallback callback;
    private EasyVideoProgressCallback progressCallback;
    private boolean hideControlsOnPlay;
    private Uri source;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (!player.isPlaying()) return;
            if (progressCallback != null) progressCallback.onVideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
            postDelayed(this, 100);
        }
    };

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface);
        submit = new Button(context);
        submit.setVisibility(GONE);
        submit.setOnClickListener(v -> callback.onSubmit(this, source));
        addView(submit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // A tap only shows or hides the submit button, since this stub draws no seek bar or
        // play/pause control, both of which the library's player shows.
        setOnClickListener(v -> submit.setVisibility(submit.getVisibility() == VISIBLE ? GONE : VISIBLE));
        player.setOnPreparedListener(mp -> {
            callback.onPrepared(this);
            player.start();
            callback.onStarted(this);
            if (hideControlsOnPlay) submit.setVisibility(GONE);
            post(progress);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> callback.onBuffering(percent));
        player.setOnCompletionListener(mp -> callback.onCompletion(this));
        player.setOnErrorListener((mp, what, extra) -> {
            callback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
            return true;
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(EasyVideoProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setHideControlsOnPlay(boolean hide) {
        hideControlsOnPlay = hide;
    }

    public void setSubmitText(CharSequence text) {
        submit.setText(text);
    }

    // 4: the submit button; any other right action shows none
    public void setRightAction(int action) {
        submit.setVisibility(action == 4 ? VISIBLE : GONE);
    }

    // the stand-in has no left button: every left action shows none
    public void setLeftAction(int action) {
    }

    public void setSource(Uri source) {
        this.source = source;
        callback.onPreparing(this);
        try {
            player.setDataSource(getContext(), source);
            player.prepareAsync();
        } catch (Exception e) {
            callback.onError(this, e);
        }
    }

    public void pause() {
        if (!player.isPlaying()) return;
        player.pause();
        callback.onPaused(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}
