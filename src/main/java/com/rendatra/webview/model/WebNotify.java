/*
 * Page-script bridge that posts a system notification with the given title and text on the
 * "notify" channel.
 */
package com.rendatra.webview.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebNotify {
    Context c;

    public WebNotify(Context c) {
        this.c = c;
    }

    @JavascriptInterface
    public void show(String title, String text) {
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating an existing channel again is allowed, which lets every call do this before
        // posting.
        nm.createNotificationChannel(new NotificationChannel("notify", "Notify", NotificationManager.IMPORTANCE_DEFAULT));
        Notification n = new Notification.Builder(c, "notify")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .build();
        // The id is the current time in milliseconds cut to an int, so separate calls normally
        // post separate notifications instead of replacing one.
        nm.notify((int) System.currentTimeMillis(), n);
    }
}
