/*
 * Shows a full-screen grid of images or videos listed in a text file. The file's URL comes from
 * the "url" extra. GridAsync fills the adapter's list in the background, and an options-menu
 * action cycles the column count.
 */
package com.rendatra.webview.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdSize;
import com.rendatra.webview.R;
import com.rendatra.webview.helper.GA;
import com.rendatra.webview.model.GridAdapter;
import com.rendatra.webview.model.GridAsync;

import java.util.ArrayList;

public class GridActivity extends AppCompatActivity {
    RecyclerView rec;
    ArrayList<String> list = new ArrayList<>();
    GridAdapter adapter;
    GridAsync task;
    GridLayoutManager gridLayoutManager;
    GA ga;
    /**
     * Starting column count, which the menu action changes at runtime.
     */
    int kolom = 2;
    String url ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ga = new GA(this);

        setContentView(R.layout.activity_grid);

        url = getIntent().getStringExtra("url");
        // Without a "url" extra there is nothing to load, so the activity closes at once.
        if (url!=null) {
            rec =findViewById(R.id.rec);
            gridLayoutManager = new GridLayoutManager(this,kolom);
            rec.setLayoutManager(gridLayoutManager);
            rec.hasFixedSize();
            adapter = new GridAdapter(list,ga);

            rec.setAdapter(adapter);

            ga.banner_add(findViewById(R.id.banner), AdSize.BANNER);
            task = new GridAsync(adapter,url);
            task.execute();

        }else finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog so it is not left attached to a destroyed window.
        if (task!=null) task.pd.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_grid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_grid) {
            kolom++;
            // Cycles the span count 2 → 3 → 1 → 2 on each tap.
            if (kolom>3) kolom =1;
            gridLayoutManager.setSpanCount(kolom);
        }

        return super.onOptionsItemSelected(item);
    }
}
