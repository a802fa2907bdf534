package com.ixraren.lockscreen.utils;

import android.text.TextUtils;

import com.ixraren.lockscreen.bean.Config;
import com.ixraren.lockscreen.manager.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The app's files: the folders and paths of com.base.utils.FileUtils, and the config that
 * GetConfigService caches as the data file "config".
 */
public class FileUtils extends com.base.utils.FileUtils {

	/**
	 * The cached config, or null when none is cached yet or it can't be parsed.
	 */
	public static Config getConfig() {
		String content = CacheManager.getInstance().getDataFile("config");
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		try {
			return Config.parseConfig(new JSONObject(content));
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * One hint of the cached config's xueba_lock_hint, at random; "" when there is none.
	 */
	public static String getRandomLockScreenHints() {
		Config config = getConfig();
		List<String> hints = config == null ? null : config.xuebaLockHintList;
		if (hints == null || hints.isEmpty()) {
			return "";
		}
		return hints.get((int) (Math.random() * hints.size()));
	}
}
