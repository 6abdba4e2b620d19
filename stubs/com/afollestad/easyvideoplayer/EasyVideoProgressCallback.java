// Stand-in for EasyVideoPlayer's progress callback.
package com.afollestad.easyvideoplayer;

public interface EasyVideoProgressCallback {
    void onVideoProgressUpdate(int position, int duration);
}
