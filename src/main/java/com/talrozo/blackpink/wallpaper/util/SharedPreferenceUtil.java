/*
 * Wraps the app's default SharedPreferences in a process-wide singleton with typed put and get
 * helpers. Each put writes through one shared Editor and commits at once, so the value is on disk
 * when the call returns. Each get returns the supplied default when the key is absent. FanpageUtil
 * and MoreAppUtil read their cached JSON strings through it.
 */
package com.talrozo.blackpink.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtil {
    private Context context;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private static SharedPreferenceUtil instance;

    private SharedPreferenceUtil(Context context) {
        this.context = context;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * The first caller's context is kept for the life of the instance; contexts passed later are
     * ignored.
     */
    public static SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtil(context);
        }
        return instance;
    }

    public void putString(String key, String item) {
        mEditor.putString(key, item);
        // commit writes synchronously on the calling thread, unlike apply.
        mEditor.commit();
    }

    public void putInt(String key, int item) {
        mEditor.putInt(key, item);
        mEditor.commit();
    }

    public void putLong(String key, long item) {
        mEditor.putLong(key, item);
        mEditor.commit();
    }

    public void putBoolean(String key, boolean item) {
        mEditor.putBoolean(key, item);
        mEditor.commit();
    }

    public String getString(String key, String init) {
        return mSharedPreferences.getString(key, init);
    }

    public int getInt(String key, int init) {
        return mSharedPreferences.getInt(key, init);
    }

    public long getLong(String key, long init) {
        return mSharedPreferences.getLong(key, init);
    }

    public boolean getBoolean(String key, boolean init) {
        return mSharedPreferences.getBoolean(key, init);
    }

}
