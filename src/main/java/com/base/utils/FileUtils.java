package com.base.utils;

import com.base.activity.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The app's file folders: data files under files/data, cached files in the cache folder and
 * downloaded extras under files/extra. init must run before the path methods.
 */
public class FileUtils {

	private static File dataDir;
	private static File cacheDir;
	private static File extraDir;

	public static void init() {
		dataDir = new File(BaseApp.APP.getFilesDir(), "data");
		cacheDir = BaseApp.APP.getCacheDir();
		extraDir = new File(BaseApp.APP.getFilesDir(), "extra");
		dataDir.mkdirs();
		cacheDir.mkdirs();
		extraDir.mkdirs();
	}

	public static String getDataPath(String filename) {
		return new File(dataDir, filename).getAbsolutePath();
	}

	public static String getCachedPath(String filename) {
		return new File(cacheDir, filename).getAbsolutePath();
	}

	/**
	 * The file that keeps a url's download: named by the url's hash code, so each url has its own.
	 */
	public static String getExtraPath(String url) {
		return new File(extraDir, Integer.toHexString(url.hashCode())).getAbsolutePath();
	}

	public static boolean exist(String filepath) {
		return new File(filepath).exists();
	}

	public static boolean deleteFile(String filepath) {
		return new File(filepath).delete();
	}

	/**
	 * The file's content as UTF-8 text, or "" when it can't be read.
	 */
	public static String getFileContent(String filepath) {
		File file = new File(filepath);
		if (!file.exists()) {
			return "";
		}
		try {
			String content = StreamUtils.formatIsToString(new FileInputStream(file));
			return content == null ? "" : content;
		} catch (IOException e) {
			return "";
		}
	}
}
