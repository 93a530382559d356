package com.fenterex.android.bluelightfilter.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over the private preferences file named in CommonVL.SharePre.
 */
public class SharedPreManager {
    private SharedPreferences sharedPreferences;
    private static SharedPreManager preManager;

    public SharedPreManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences(CommonVL.SharePre.NightModeAndroidBlueLightFilter, Context.MODE_PRIVATE);
    }

    /**
     * Builds the shared instance on first use only, and later calls ignore the context passed. The
     * constructor is still public, and every instance reads the same file.
     */
    public static synchronized SharedPreManager getPreManager(Context context) {
        if (preManager == null) {
            preManager = new SharedPreManager(context);
        }
        return preManager;
    }

    /**
     * commit() writes synchronously, so the calling thread blocks until the file is saved.
     */
    public void setStringMng(String key, String valune) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString(key, valune);
        editor.commit();
    }

    public String getStringMng(String key, String valune) {
        return this.sharedPreferences.getString(key, valune);
    }

    public void setBooleanMng(String key, boolean valune) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(key, valune);
        editor.commit();
    }

    public boolean getBooleanMng(String key, boolean valune) {
        return this.sharedPreferences.getBoolean(key, valune);
    }

    public void setIntMng(String key, int valune) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(key, valune);
        editor.commit();
    }

    /**
     * Boxes the primitive returned by getInt, so the result is never null.
     */
    public Integer getIntMng(String key, int valune) {
        return this.sharedPreferences.getInt(key, valune);
    }
}
