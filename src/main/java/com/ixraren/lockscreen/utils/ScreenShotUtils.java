package com.ixraren.lockscreen.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.base.utils.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {

	/**
	 * Draws the activity's window into a bitmap and saves it as the cached JPEG temp.jpg, which
	 * ShareUtils shares. Returns false when it can't be saved.
	 */
	public static boolean takeScreenShot(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(FileUtils.getCachedPath("temp.jpg"));
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			StreamUtils.closeSilently(out);
		}
	}
}
