/*
 * Robolectric tests that drive the app's screens end to end against a MockWebServer. Before each
 * test, serve points GLOBAL.server and GLOBAL.videoinfo at the server; each test then fills files
 * with the bodies to serve, opens activities, and checks views, started intents, toasts and stored
 * preferences. Events replaces the application so analytics events are collected in a list instead
 * of being sent. waitFor and started reach results of background downloads by idling the main
 * looper and polling.
 */
package com.rendatra.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import com.rendatra.webview.helper.WebApp;
import com.rendatra.webview.model.WebNotify;
import com.rendatra.webview.ui.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.Events.class)
public class AppTest {

    public static class Events extends MyApplication {
        static final List<String> sent = new ArrayList<>();

        @Override
        public void sendEvent(String category, String action) {
            sent.add(category + " " + action);
        }
    }

    /**
     * Request path, including any query, mapped to a response body. A path missing from the map
     * gets 404, except /image.png, which is always served from the test image.
     */
    final Map<String, String> files = new HashMap<>();
    final MockWebServer server = new MockWebServer();
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file GDAsync writes, so tests can seed the cached config or read it
     * back.
     */
    final SharedPreferences kept = app.getSharedPreferences("GDAsync", Context.MODE_PRIVATE);

    @Before
    public void serve() throws Exception {
        // Cleared because the static list would otherwise carry events from one test into the
        // next.
        Events.sent.clear();
        // Read once. Each response gets a clone, because serving a Buffer consumes its bytes and a
        // second request would get nothing.
        Buffer image = new Buffer().write(Files.readAllBytes(Paths.get("stubs/server/image.png")));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = files.get(request.getPath());
                if (request.getPath().equals("/image.png")) return new MockResponse().setBody(image.clone());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        // Set before any screen opens, since GDAsync copies GLOBAL.server when it is created.
        GLOBAL.server = url("/config.json");
        GLOBAL.videoinfo = url("/info?id=");
        // Three lines that the grid screens fetch: two title|URL entries and one bare URL.
        files.put("/list.txt", "Pic|" + url("/image.png") + "\nClip|https://youtu.be/abc\n" + url("/image.png"));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Config JSON with the flag "new", two splash slides as title|text lines and two menu entries
     * as title|URL lines. The doubled backslash puts a JSON \n escape in the text, so the slides
     * parse as "One|1" and "Two|2". config(1) is the variant the drawer test expects to hide the
     * menu entries.
     */
    String config(int review) {
        return "{\"new\":" + review + ",\"splash\":\"One|1\\nTwo|2\",\"menu\":\"Page|" + url("/page.html") + "\\nList|" + url("/list.txt") + "\"}";
    }

    /**
     * Polls up to 200 rounds. Each round runs 25 ms of main-looper time, so results that
     * background tasks post to the main thread get handled, then sleeps 25 ms of real time if not
     * done yet. That gives background work about 5 seconds before the test fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 200 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            ok = done.getAsBoolean();
            Thread.sleep(ok ? 0 : 25);
        }
        assertTrue(ok);
    }

    /**
     * Waits for the application's next started activity, checks it is the given class, and returns
     * its intent so the test can open that screen with it. Reading the intent removes it from the
     * queue.
     */
    Intent started(Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * setup drives the activity through create, start, resume and visible before returning it.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    // the drawer's entries, and a tap on one
    static String drawer(Activity a, int tap) {
        ViewGroup nav = a.findViewById(R.id.nav_view);
        String titles = "";
        // Each row's text is followed by a comma, so the result also ends with one, e.g.
        // "Page,List,Privacy Policy,Rate App,Exit,".
        for (int i = 0; i < nav.getChildCount(); i++) titles += text(nav.getChildAt(i)) + ",";
        // A negative index only lists the entries without tapping.
        if (tap >= 0) nav.getChildAt(tap).performClick();
        // Runs whatever the tap posted to the main thread before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return titles;
    }

    static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web));
    }

    static ViewGroup grid(Activity a) {
        // First child of the view with id rec; the tests count the items in it.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.rec)).getChildAt(0);
    }

    @Test
    public void startKeepsConfigAndWelcomeSlidesLeadToDrawer() throws Exception {
        files.put("/config.json", config(0));
        // InitActivity is expected to fetch the config and then start SplashActivity, which is
        // opened with the intent it was started with.
        open(InitActivity.class, null);
        SplashActivity splash = open(SplashActivity.class, started(SplashActivity.class));
        // The config body is cached exactly as served.
        assertEquals(config(0), kept.getString("data", ""));
        // A single "success" event whose action is the config URL.
        assertEquals(List.of("success " + GLOBAL.server), Events.sent);

        View next = splash.findViewById(R.id.btn_next);
        assertEquals("One", text(splash.findViewById(R.id.slider_title)));
        // With two slides, one tap reaches the last slide, where the button reads GOT IT.
        next.performClick();
        assertEquals("GOT IT", text(next));
        ((ViewGroup) splash.findViewById(R.id.splash_indi)).getChildAt(0).performClick();
        assertEquals("One", text(splash.findViewById(R.id.slider_title)));
        next.performClick();
        // The first tap returns to the second slide, and the second tap, on GOT IT, leaves for
        // MainActivity.
        next.performClick();
        started(MainActivity.class);
    }

    @Test
    public void serverDownKeepsOldConfigAndShowsDefaultSlide() throws Exception {
        // Config from an earlier run that the failed fetch must not overwrite. commit writes it
        // synchronously before the screen reads it.
        kept.edit().putString("data", "{\"new\":1}").commit();
        // With the server down the fetch fails, so GDAsync reports null with code 1.
        server.shutdown();
        open(InitActivity.class, null);
        SplashActivity splash = open(SplashActivity.class, started(SplashActivity.class));
        assertEquals(List.of("error " + GLOBAL.server), Events.sent);
        assertEquals("{\"new\":1}", kept.getString("data", ""));
        // The kept config has no slides, so the single default slide titled Rendatra shows.
        assertEquals("Rendatra", text(splash.findViewById(R.id.slider_title)));
    }

    @Test
    public void drawerListsMenuAndOpensEachEntry() throws Exception {
        kept.edit().putString("data", config(0)).commit();
        MainActivity main = open(MainActivity.class, null);
        // The first menu entry's URL loads when the screen starts.
        assertEquals(url("/page.html"), web(main).getLastLoadedUrl());
        // Config menu entries come before the fixed entries. Index 1 is List, which fills the grid
        // from /list.txt.
        assertEquals("Page,List,Privacy Policy,Rate App,Exit,", drawer(main, 1));
        waitFor(() -> grid(main).getChildCount() == 1);
        assertEquals(3, ((ViewGroup) grid(main).getChildAt(0)).getChildCount());
        drawer(main, 2);
        assertEquals("file:///android_asset/privacy.html", web(main).getLastLoadedUrl());
        drawer(main, 3);
        // Rate App goes through GLOBAL.rateApp, so the started intent carries the market URI.
        assertEquals("market://details?id=com.rendatra.webview", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        drawer(main, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // With "new" set to 1, the drawer drops the config entries and the web view opens
        // GLOBAL.homepage.
        kept.edit().putString("data", config(1)).commit();
        MainActivity review = open(MainActivity.class, null);
        assertEquals("Rendatra,Privacy Policy,Rate App,Exit,", drawer(review, -1));
        assertEquals(GLOBAL.homepage, web(review).getLastLoadedUrl());
    }

    @Test
    public void webReloadsOnPullShowsErrorsAndHandsOnForeignLinks() {
        MainActivity main = open(MainActivity.class, null);
        View refresh = main.findViewById(R.id.refresh);
        // A downward drag of 390 px that starts near the top of the refresh view should trigger
        // exactly one reload.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0));
        assertEquals(1, web(main).getReloadInvocations());

        WebViewClient client = web(main).getWebViewClient();
        // An error reported before the page finishes must leave the error view visible afterwards.
        client.onReceivedError(null, -2, "offline", GLOBAL.homepage);
        client.onPageFinished(null, GLOBAL.homepage);
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_error).getVisibility());
        // Per GLOBAL.redirectURL, an https link stays in the web view, while mailto is handed to
        // an activity and reported as handled.
        assertFalse(client.shouldOverrideUrlLoading(null, GLOBAL.homepage));
        assertTrue(client.shouldOverrideUrlLoading(null, "mailto:a@example.com"));
        assertEquals("mailto:a@example.com", shadowOf(main).getNextStartedActivity().getDataString());

        // The DrawerLayout stub reads a visible drawer view as open, so Back is expected to close
        // it.
        main.findViewById(R.id.nav_view).setVisibility(View.VISIBLE);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.GONE, main.findViewById(R.id.nav_view).getVisibility());
    }

    @Test
    public void pageBridgesOpenGridReachAnalyticsAndNotify() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // The bridge that pages reach as "Android".
        WebApp android = (WebApp) web(main).getJavascriptInterface("Android");
        android.grid(url("/list.txt"));
        GridActivity grid = open(GridActivity.class, started(GridActivity.class));
        // The list fetched from /list.txt is expected to give two children first.
        waitFor(() -> grid(grid).getChildCount() == 2);
        // Waits until the first item's image has loaded, with its drawable reporting an intrinsic
        // width of 200.
        waitFor(() -> ((ImageView) grid(grid).findViewById(R.id.image)).getDrawable().getIntrinsicWidth() == 200);
        // An executor that drops every task keeps a second grid's download pending forever.
        // Destroying that screen must leave its progress dialog closed.
        ShadowPausedAsyncTask.overrideExecutor(r -> {});
        Robolectric.buildActivity(GridActivity.class, grid.getIntent()).setup().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(grid).clickMenuItem(R.id.menu_grid);
        assertEquals(1, grid(grid).getChildCount());
        shadowOf(grid).clickMenuItem(R.id.menu_grid);
        assertEquals(3, grid(grid).getChildCount());
        grid(grid).getChildAt(0).findViewById(R.id.image).performClick();
        // An image item opens SetAsActivity with the image URL.
        assertEquals(url("/image.png"), started(SetAsActivity.class).getStringExtra("url"));
        grid(grid).getChildAt(1).findViewById(R.id.image).performClick();
        // A video link opens VideoActivity with the link itself.
        assertEquals("https://youtu.be/abc", started(VideoActivity.class).getStringExtra("url"));

        // Goes through WebApp to the Events application, so the event is recorded instead of sent.
        android.sendEvent("page", "tap");
        assertEquals(List.of("page tap"), Events.sent);
        ((WebNotify) web(main).getJavascriptInterface("Notify")).show("Hi", "there");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's title is read back from the extras the platform stores it under.
        assertEquals("Hi", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void setAsMakesWallpaperAndDownloadSaves() throws Exception {
        SetAsActivity setAs = open(SetAsActivity.class, new Intent().putExtra("url", url("/image.png")));
        // Set As runs the full task, so it both sets the wallpaper and saves the file.
        setAs.findViewById(R.id.btn_setas).performClick();
        waitFor(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        setAs.findViewById(R.id.btn_download).performClick();
        waitFor(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
        // Saved under Pictures with the URL's last path segment as its name.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image.png").isFile());

        // /missing.png gets 404, so the download fails and the toast reads Failed.
        open(SetAsActivity.class, new Intent().putExtra("url", url("/missing.png"))).findViewById(R.id.btn_download).performClick();
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoPlaysTheStreamThatInfoNamesElseCloses() throws Exception {
        Intent link = new Intent().putExtra("url", "https://youtu.be/abc");
        List<DataSource> played = new ArrayList<>();
        // the host plays any source but the YouTube link itself
        ShadowMediaPlayer.setMediaInfoProvider(s -> played.add(s)
                && !s.equals(DataSource.toDataSource("https://youtu.be/abc")) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
        // The URL-encoded hlsvp value decodes to the live stream that should play.
        files.put("/info?id=abc", "status=ok&hlsvp=http%3A%2F%2Fs%2Flive.m3u8");
        open(VideoActivity.class, link);
        waitFor(() -> played.contains(DataSource.toDataSource("http://s/live.m3u8")));
        files.put("/info?id=abc", "url_encoded_fmt_stream_map=url%3Dhttp%253A%252F%252Fs%252Fa.mp4%26itag%3D22%2Curl%3Dx");
        VideoActivity video = open(VideoActivity.class, link);
        waitFor(() -> played.contains(DataSource.toDataSource("http://s/a.mp4")));

        View player = video.findViewById(R.id.player);
        // A tap shows the player's controls. Their fullscreen control switches to landscape, and a
        // second tap returns to portrait.
        player.performClick();
        ArrayList<View> button = new ArrayList<>();
        player.findViewsWithText(button, "fullscreen", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        button.get(0).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());

        // A failed info status is expected to close the screen with a toast.
        files.put("/info?id=abc", "status=fail");
        VideoActivity missing = open(VideoActivity.class, link);
        waitFor(missing::isFinishing);
        assertEquals("Video Not Found!", ShadowToast.getTextOfLatestToast());
    }
}
