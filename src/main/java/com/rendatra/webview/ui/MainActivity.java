/*
 * Main screen: a navigation drawer with a WebView and a three-column grid that take turns in the
 * same content area. Drawer entries come from the configuration's "menu" list unless the review
 * flag is set; otherwise one entry points to GLOBAL.homepage. openUrl chooses the view. URLs
 * ending in ".txt" are loaded as a link list through GridAsync into the grid, and every other URL
 * is loaded in the WebView. The WebViewClient's callbacks drive the swipe-refresh spinner and the
 * error panel.
 */
package com.rendatra.webview.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdSize;
import com.rendatra.webview.GLOBAL;
import com.rendatra.webview.MyApplication;
import com.rendatra.webview.R;
import com.rendatra.webview.helper.GA;
import com.rendatra.webview.helper.WebApp;
import com.rendatra.webview.model.GridAdapter;
import com.rendatra.webview.model.GridAsync;
import com.rendatra.webview.model.MenuObject;
import com.rendatra.webview.model.WebNotify;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,SwipeRefreshLayout.OnRefreshListener {
    WebView web;
    GA ga;
    DrawerLayout drawer;
    SwipeRefreshLayout refresh;
    View error_web;
    List<MenuObject> listMenu = new ArrayList<>();

    RecyclerView rec;
    GridAdapter adapter;
    GridAsync task;
    /**
     * The next menu item id; entries are numbered from 200 so onNavigationItemSelected can recover
     * an entry's index as id - 200.
     */
    int menui = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ga = new GA(this);
        setContentView(R.layout.activity_nav);

        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rec =findViewById(R.id.rec);
        rec.setLayoutManager(new GridLayoutManager(this,3));
        rec.hasFixedSize();
        adapter = new GridAdapter(new ArrayList<String>(),ga);
        rec.setAdapter(adapter);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        refresh =findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);

        initWeb();
        initMenu();
        ga.banner_add(findViewById(R.id.banner), AdSize.BANNER);
    }

    @Override
    protected void onDestroy() {
        if (task!=null) task.pd.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_share) {
            GLOBAL.shareApp(this);
        }

        return super.onOptionsItemSelected(item);
    }

    void webShow(Boolean error){
        // INVISIBLE keeps the WebView's space in the layout while the error panel is shown over
        // it.
        web.setVisibility(error ? View.INVISIBLE : View.VISIBLE);
        error_web.setVisibility(error ? View.VISIBLE:View.GONE);
    }

    /**
     * Set on any load error and reset when a page starts, so it reflects only the most recent page
     * load.
     */
    Boolean error_load = false;

    WebViewClient wvc = new WebViewClient(){
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            error_load = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself, so GLOBAL.redirectURL
            // decides which links leave the page.
            return GLOBAL.redirectURL(MainActivity.this,url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            error_load = false;
            refresh.setRefreshing(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refresh.setRefreshing(false);
            // The error flag is applied only when the load finishes, choosing between the page and
            // the error panel.
            webShow(error_load);
        }
    };

    @SuppressLint("AddJavascriptInterface")
    void initWeb(){
        error_web = findViewById(R.id.web_error);
        web = findViewById(R.id.web);
        web.setWebViewClient(wvc);

        WebApp webApp = new WebApp(this);
        // Exposes WebApp as "Android" and WebNotify as "Notify" to scripts on loaded pages; these
        // are reachable only because JavaScript is enabled below.
        web.addJavascriptInterface(webApp,"Android");
        web.addJavascriptInterface(new WebNotify(this),"Notify");

        webApp.setAnalytics((MyApplication)getApplication());

        web.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Fixed ids for the extra drawer items, kept apart from the 200-based ids of the content
     * entries.
     */
    int IDMENUPOLICY = 501;
    int IDMENURATE = 502;
    int IDMENUEXIT = 503;
    int IDGROUPMENU = 112;
    int IDGROUPOTHER = 113;

    void initMenu(){
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        menu.clear();

        // Configured entries are used only when the review flag is off; otherwise, or when the
        // list is empty, the single home-page entry below is used.
        if (!ga.gd.isReview) listMenu.addAll(ga.gd.getListMenuObject("menu"));

        if (listMenu.size()==0) {
            MenuObject m = new MenuObject();
            m.setTitle(getString(R.string.app_name));
            m.setContent(GLOBAL.homepage);

            listMenu.add(m);
        }

        for (MenuObject m : listMenu) {
            // Each entry gets the next id, so with three entries the ids are 200, 201 and 202.
            menu.add(IDGROUPMENU,menui,0,m.getTitle()).setIcon(R.drawable.ic_chevron_right);
            menui++;
        }

        // The content group is exclusive-checkable, so only one entry shows as selected.
        menu.setGroupCheckable(IDGROUPMENU,true,true);
        menu.add(IDGROUPOTHER,IDMENUPOLICY,0,"Privacy Policy").setIcon(R.drawable.ic_book);
        menu.add(IDGROUPOTHER,IDMENURATE,0,"Rate App").setIcon(R.drawable.ic_stars);
        menu.add(IDGROUPOTHER,IDMENUEXIT,0,"Exit").setIcon(R.drawable.ic_close);

        MenuObject m = listMenu.get(0);
        // Opens the first entry at startup unless redirectURL handles it.
        if (!GLOBAL.redirectURL(this,m.getContent())) {
            openUrl(m.getContent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }else if (web.canGoBack()) web.goBack();
            else {
                ga.interstitial_show();
                ga.dialog_ads(getString(R.string.exit_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (item.getGroupId() ==IDGROUPMENU){
            // Maps the item id back to its list index; for example, id 202 selects
            // listMenu.get(2).
            MenuObject mo = listMenu.get(id-200);
            // Returning false when the link was redirected leaves the item unselected and the
            // drawer open.
            if (mo==null || GLOBAL.redirectURL(this,mo.getContent())) return false;
            openUrl(mo.getContent());
            ga.interstitial_show();
        }

        if (id == IDMENUPOLICY) {
            openUrl("file:///android_asset/privacy.html");
        }

        if (id == IDMENURATE) {
            GLOBAL.rateApp(this);
        }

        if (id ==IDMENUEXIT){
            ga.interstitial_show();
            ga.dialog_ads(getString(R.string.exit_title), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            // Returns before the drawer-close step, so the drawer stays open behind the exit
            // dialog.
            return true;
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRefresh() {
        web.reload();
    }

    void openUrl(String url){
        // The suffix test runs on the trimmed URL, so "list.txt " with a trailing space still goes
        // to the grid.
        if (url.trim().endsWith(".txt")) {
            // Stored in the field so onDestroy can dismiss this task's progress dialog.
            task = new GridAsync(adapter,url);
            task.execute();
            refresh.setVisibility(View.GONE);
            rec.setVisibility(View.VISIBLE);
        }else{
            refresh.setVisibility(View.VISIBLE);
            web.loadUrl(url);
            rec.setVisibility(View.GONE);
        }
    }

}
