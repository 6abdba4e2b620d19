/*
 * Runs the app from its launcher intent the way a user would, against a config server on localhost
 * port 8000. Each screen is built from the intent the previous screen started, and its name is
 * printed. A screen's next button, if it has one, is tapped in 100 ms rounds until the screen
 * starts another one. The run ends when MainActivity is reached, and fails if a screen starts
 * nothing within 100 rounds.
 */
package com.rendatra.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rendatra.webview.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's start: the launcher run until MainActivity shows, a tap moving the slides on.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Set before the first screen is built, since GDAsync copies GLOBAL.server when it is
        // created.
        GLOBAL.server = "http://localhost:8000/config.json";
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.rendatra.webview");
        Activity screen = null;
        while (!(screen instanceof MainActivity)) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            View button = screen.findViewById(R.id.btn_next);
            for (int i = 0; !(screen instanceof MainActivity) && (next = shadowOf(screen).getNextStartedActivity()) == null; i++) {
                if (i == 100) throw new AssertionError("stuck on " + screen);
                if (button != null) button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
    }
}
