package com.ixraren.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.data.prefer.ConfigPrefer;
import com.base.http.BaseHttp;
import com.ixraren.lockscreen.activity.LockScreenApp;
import com.ixraren.lockscreen.manager.AppManager;
import com.ixraren.lockscreen.manager.SharedPreferManager;
import com.ixraren.lockscreen.utils.LockScreenUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/**
 * Robolectric makes a new application for each test, but static state lives on: this clears the
 * app's singletons and lock state, and starts the stand-in server once, on port 80.
 */
public class TestSupport {
	private static StandInServer server;
	private static boolean serverRunning;

	public static void resetApp() throws Exception {
		clear(SharedPreferManager.class, "instance");
		clear(ConfigPrefer.class, "instance");
		clear(AppManager.class, "INSTANCE");
		clear(LockScreenUtils.class, "view");
		clear(BaseHttp.class, "cookieStr");
		LockScreenApp.isLocked = false;
		LockScreenApp.startTimeStamp = 0;
	}

	public static synchronized StandInServer server(boolean running) throws IOException {
		if (server == null) {
			server = new StandInServer(new File("stubs/server"));
		}
		if (running && !serverRunning) {
			server.start(80);
		} else if (!running && serverRunning) {
			server.stop();
		}
		serverRunning = running;
		server.dlogs().clear();
		return server;
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
