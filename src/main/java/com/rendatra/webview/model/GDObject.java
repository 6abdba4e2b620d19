/*
 * Loads a JSON configuration saved under key "data" in the private "GDAsync" preferences and
 * answers lookups against it, falling back to defaults when a key is missing. The review flag and
 * the menu lists built here decide which menu and splash entries the activities show.
 */
package com.rendatra.webview.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GDObject {
    private JSONObject jsonObject = new JSONObject();
    private SharedPreferences sp;
    public Boolean isReview = true;

    /**
     * If the stored text does not parse, the exception is only logged, the empty object stays and
     * isReview remains true; it turns false only when "new" is exactly 0.
     */
    public GDObject(Context c){
        sp = c.getSharedPreferences("GDAsync",Context.MODE_PRIVATE);
        String s = sp.getString("data","");
        try {
            jsonObject = new JSONObject(s);
            if (jsonObject.getInt("new")==0) isReview = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key){
        String s = "";
        try {
            s =jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Reads from the nested "ads" object and returns "0" when that object or the key is absent.
     */
    public String getAds(String key){
        String r = "0";
        try {
            r =jsonObject.getJSONObject("ads").getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return r;
    }

    public String[] getData(String key){
        // split drops trailing empty pieces, so the added newline adds no element: "a|b\nc" gives
        // ["a|b", "c"].
        return (getString(key)+"\n").split("\n");
    }

    public ArrayList<MenuObject> getListMenuObject(String splash_menu) {
        ArrayList<MenuObject> menus = new ArrayList<>();
        String[] lines = getData(splash_menu);
        if (lines!=null){
            for (String line: lines) {
                if (line.contains("|")){
                    // The -1 limit keeps trailing empty fields, so "Title|" still yields parts[1]
                    // as "". Lines without "|" are skipped, and fields after the second are
                    // ignored.
                    String[] parts = line.split("\\|", -1);
                    MenuObject mo = new  MenuObject();
                    mo.setTitle(parts[0]);
                    mo.setSubtitle(parts[1]);
                    // Subtitle and content both take the second field.
                    mo.setContent(parts[1]);
                    menus.add(mo);
                }

            }
        }
        return menus;
    }
}
