/*
 * Typed wrapper over one private SharedPreferences file, with getters that take defaults and
 * savers for single or batched int, string, boolean and long values. Subclasses supply the file
 * name; the constructor reads BaseApp.APP, so it works only after the application's onCreate has
 * run.
 */
package com.base.data.prefer;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;

import com.base.activity.BaseApp;

import java.util.List;

public abstract class BasePrefer {

	protected SharedPreferences prefer;
	
	public static final String COOKIE = "Cookie";

	protected BasePrefer(String preferName) {
		prefer = BaseApp.APP.getSharedPreferences(preferName, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defaultValue) {
		return prefer.getInt(key, defaultValue);
	}

	public void saveInt(String key, int value) {
		SharedPreferences.Editor e = prefer.edit();
		e.putInt(key, value);
		// commit writes synchronously and returns a success flag, which every save method ignores.
		e.commit();
	}

	/**
	 * All pairs go into one editor and one commit, so they are written together; for a duplicate
	 * key the later pair wins, e.g. (a,1),(a,2) stores 2.
	 */
	public void saveInts(List<Pair<String, Integer>> datas) {
		SharedPreferences.Editor e = prefer.edit();
		for (Pair<String, Integer> p : datas) {
			// A null second value throws here when it is unboxed to int.
			e.putInt(p.first, p.second);
		}
		e.commit();
	}

	public String getString(String key, String defaultValue) {
		return prefer.getString(key, defaultValue);
	}

	public void saveString(String key, String value) {
		SharedPreferences.Editor e = prefer.edit();
		e.putString(key, value);
		e.commit();
	}

	public void saveStrings(List<Pair<String, String>> datas) {
		SharedPreferences.Editor e = prefer.edit();
		for (Pair<String, String> p : datas) {
			e.putString(p.first, p.second);
		}
		e.commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefer.getBoolean(key, defaultValue);
	}

	public void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor e = prefer.edit();
		e.putBoolean(key, value);
		e.commit();
	}

	public void saveBooleans(List<Pair<String, Boolean>> datas) {
		SharedPreferences.Editor e = prefer.edit();
		for (Pair<String, Boolean> p : datas) {
			e.putBoolean(p.first, p.second);
		}
		e.commit();
	}

	public long getLong(String key, long defaultValue) {
		return prefer.getLong(key, defaultValue);
	}

	public void saveLong(String key, long value) {
		SharedPreferences.Editor e = prefer.edit();
		e.putLong(key, value);
		e.commit();
	}

	public void saveLongs(List<Pair<String, Long>> datas) {
		SharedPreferences.Editor e = prefer.edit();
		for (Pair<String, Long> p : datas) {
			e.putLong(p.first, p.second);
		}
		e.commit();
	}

	/**
	 * Removes every key from this file in a single commit.
	 */
	public void clearAll() {
		SharedPreferences.Editor e = prefer.edit();
		e.clear();
		e.commit();
	}
}
