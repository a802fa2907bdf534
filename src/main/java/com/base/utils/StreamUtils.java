/*
 * Copies an InputStream either into a String, reading UTF-8 text line by line, or into a file at a
 * given path in 1 KB chunks. It also closes any Closeable while ignoring errors. Both conversions
 * close the stream passed in, so callers must not reuse it afterwards.
 */
package com.base.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

	/**
	 * 将输入流转化为字符串
	 * @param is 输入流
	 * @return 获取的字符串, or null when reading fails
	 */
	public static String formatIsToString(InputStream is) {
		BufferedReader reader = null;
		StringBuilder result = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			// readLine strips line terminators, so lines are joined with no separator: "a\nb"
			// becomes "ab".
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure returns null rather than partial text; the finally block still closes
			// both the reader and the stream.
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}

	/**
	 * 以给定路径为文件名，把输入流转化为文件保存
	 * @param is 输入流
	 * @param filePath 保存的文件路径
	 * @return 保存的文件
	 */
	public static File formatIsToFile(InputStream is , String filePath) {
		File file = null;
		// A null or empty path skips all work and returns null.
		if (!TextUtils.isEmpty(filePath)) {
			file = new File(filePath);
			if (file.exists()) {
				// Any existing file is removed so the copy starts from a newly created, empty
				// file.
				file.delete();
			}
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try {
				file.createNewFile();
				fos = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
			} catch (IOException e) {
				// On an IOException the File is still returned, so it may hold partial content or
				// may not exist.
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (bis != null) {
						bis.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) { }
			}
		}
		return file;
	}

	/**
	 * Ignores null and swallows every Throwable thrown by close, including errors.
	 */
	public static void closeSilently(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}

}
