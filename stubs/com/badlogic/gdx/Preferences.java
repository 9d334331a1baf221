/*
 * Stand-in for libGDX's com.badlogic.gdx.Preferences as its Android backend keeps them: the
 * members this project calls, written from its callers.
 */
package com.badlogic.gdx;

import android.content.SharedPreferences;

/**
 * Named values kept in Android's SharedPreferences. Values put are written, and seen by the
 * getters, only once flush() is called.
 */
public class Preferences {
    private final SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * libGDX's Preferences is an interface with no constructor; only this stub builds one from
     * SharedPreferences.
     */
    public Preferences(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    private SharedPreferences.Editor edit() {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
        return mEditor;
    }

    public synchronized void putString(String key, String value) {
        edit().putString(key, value);
    }

    public synchronized void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    /**
     * @return The value, or "" when there is none
     */
    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * @return The value, or false when there is none
     */
    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    /**
     * Writes what was put since the last flush.
     */
    public synchronized void flush() {
        if (mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
    }
}
