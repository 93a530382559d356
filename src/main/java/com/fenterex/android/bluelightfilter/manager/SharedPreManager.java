/*
 * Wraps one private SharedPreferences file with typed getters and setters for string, boolean and
 * int values. getPreManager lazily creates one shared instance while holding the class lock. Each
 * setter writes one key with commit, which stores synchronously and blocks the caller until the
 * write finishes.
 */
package com.fenterex.android.bluelightfilter.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreManager {
    private SharedPreferences sharedPreferences;
    /**
     * Created on the first getPreManager call and reused after that, so the Context passed to
     * later calls is ignored.
     */
    private static SharedPreManager preManager;

    public SharedPreManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences(CommonVL.SharePre.NightModeAndroidBlueLightFilter, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreManager getPreManager(Context context) {
        if (preManager == null) {
            preManager = new SharedPreManager(context);
        }
        return preManager;
    }

    public void setStringMng(String key, String value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringMng(String key, String defaultValue) {
        return this.sharedPreferences.getString(key, defaultValue);
    }

    public void setBooleanMng(String key, boolean value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanMng(String key, boolean defaultValue) {
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setIntMng(String key, int value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns defaultValue, boxed as an Integer, when the key is absent; getInt throws
     * ClassCastException if the key holds a different type.
     */
    public Integer getIntMng(String key, int defaultValue) {
        return this.sharedPreferences.getInt(key, defaultValue);
    }
}
