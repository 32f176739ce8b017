/*
 * Caches one wrapper per preference name over the platform's private SharedPreferences, so
 * repeated get calls with the same name return the same object. Reads pass straight through, and
 * writes go through an EnhancedEditor built on each edit call. init must run before the first get,
 * because get builds new stores from the stored Context.
 */
package com.fenlerix.mht2.Prefer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named preference store kept on disk. One instance per name, shared by every caller; the
 * Application hands in the Context once through init.
 */
public class FastSharedPreferences {

    private static Context context;
    private static final Map<String, FastSharedPreferences> stores = new HashMap<>();
    private final SharedPreferences preferences;

    public static void init(Context context) {
        FastSharedPreferences.context = context.getApplicationContext();
        // Drops the cached stores so that later gets build them again from the new Context.
        stores.clear();
    }

    /**
     * A name not seen before creates its store on the first call. context stays null until init
     * has run, so a get before init throws NullPointerException.
     */
    public static synchronized FastSharedPreferences get(String name) {
        FastSharedPreferences store = stores.get(name);
        if (store == null) {
            store = new FastSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }

    private FastSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public EnhancedEditor edit() {
        return new EnhancedEditor(preferences.edit());
    }
}
