/*
 * Wraps one private SharedPreferences file named "lockscreen", opened from the application-wide
 * context, behind a lazily created shared instance. Typed get and save pairs cover strings,
 * booleans and ints.
 */
package com.ixraren.lockscreen.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraren.lockscreen.activity.LockScreenApp;

public class SharedPreferManager {

    private static SharedPreferManager instance;
    private SharedPreferences prefer;

    public static SharedPreferManager getInstance() {
        if (instance == null) {
            synchronized (SharedPreferManager.class) {
                if (instance == null) {
                    instance = new SharedPreferManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so other instances can be created beside the shared one; each
     * opens the same preferences file.
     */
    public SharedPreferManager() {
        prefer = LockScreenApp.APP.getSharedPreferences("lockscreen", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefer.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor edit = prefer.edit();
        edit.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the value is stored,
        // unlike apply.
        edit.commit();
    }

    /**
     * defValue is a boxed Boolean that is unboxed for the call, so passing null throws
     * NullPointerException.
     */
    public boolean getBoolean(String key, Boolean defValue) {
        return prefer.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, Boolean value) {
        SharedPreferences.Editor edit = prefer.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public int getInt(String key, int defValue) {
        return prefer.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor edit = prefer.edit();
        edit.putInt(key, value);
        edit.commit();
    }
}
