/*
 * Welcome pager shown before MainActivity. Its slides come from the configuration's "splash"
 * entries, which GDObject turns into title and subtitle pairs. If there are none, one slide with
 * the app name is used. A button moves forward one page at a time; on the last page it opens
 * MainActivity and finishes. A TabLayout acts as the page indicator.
 */
package com.rendatra.webview.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.rendatra.webview.R;
import com.rendatra.webview.helper.GA;
import com.rendatra.webview.model.MenuObject;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private Button btnNext;
    GA ga;
    List<MenuObject> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ga = new GA(this);
        // ga.startapp_init runs with the saved state before the layout is set.
        ga.startapp_init(this,savedInstanceState);

        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        btnNext = findViewById(R.id.btn_next);

        list = ga.gd.getListMenuObject("splash");

        // Falls back to one slide so the pager and the button logic always have at least one page.
        if (list.size()==0){
            list.clear();
            MenuObject m = new MenuObject();
            m.setTitle(getString(R.string.app_name));
            m.setSubtitle("1.5.5");
            list.add(m);
        }

        viewPager.setAdapter(new MyViewPagerAdapter(list));
        viewPager.addOnPageChangeListener(this);

        TabLayout tl =findViewById(R.id.splash_indi);
        // Links the tab strip to the pager so it shows one indicator per slide.
        tl.setupWithViewPager(viewPager);

        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int current = viewPager.getCurrentItem() + 1;
        // Advances while a later page exists; for example, with three slides a tap on page index 2
        // gives current 3, which is not below 3, so next() runs.
        if (current < list.size()) {
            viewPager.setCurrentItem(current);
        } else {
            next();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The label becomes "GOT IT" only when the selected page is the last one, matching the
        // point where onClick calls next().
        btnNext.setText(list.size() ==position+1 ? "GOT IT" : "NEXT");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    void next() {
        startActivity(new Intent(this, MainActivity.class));
        // Calls ga.interstitial_show() after MainActivity has been started and before this screen
        // finishes.
        ga.interstitial_show();
        finish();
    }

    //	adapter slide
    private class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        List<MenuObject> list ;

        MyViewPagerAdapter(List<MenuObject> list) {
            this.list = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.welcome_slide, container, false);

            // Each slide gets its own medium-rectangle banner, added when the page is
            // instantiated.
            ga.banner_add(view.findViewById(R.id.banner), AdSize.MEDIUM_RECTANGLE);

            TextView title = view.findViewById(R.id.slider_title);
            TextView subtitle = view.findViewById(R.id.slider_subtitle);

            MenuObject o = list.get(position);

            title.setText(o.getTitle());
            subtitle.setText(o.getSubtitle());

            // The view must be added to the container here because the pager does not add the
            // returned object itself.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem once the pager no longer keeps that page.
            container.removeView((View) object);
        }
    }
}
