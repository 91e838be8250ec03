/*
 * Wraps one private SharedPreferences file, opened through the application context, with typed
 * getters and savers. Each save and remove is applied asynchronously, and the getters without a
 * default return an empty string, false, 0 or 0L.
 */
package com.yx.basic.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed access to one SharedPreferences file. */
public class SharedPrefsTools {
    private final SharedPreferences prefs;

    public SharedPrefsTools(Context context, String name) {
        // Using the application context keeps this object from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        // apply returns at once and writes to disk later; a read right after it already sees the
        // new value.
        prefs.edit().remove(key).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    public int getInteger(String key, int def) {
        // Reading a key that was stored under another type throws ClassCastException instead of
        // returning the default.
        return prefs.getInt(key, def);
    }

    public void saveInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void saveLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
