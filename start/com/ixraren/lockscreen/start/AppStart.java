/*
 * Runs the app outside a test suite: main starts the local server on port 80 around a JUnitCore
 * run of this class, prints each failure's trace and exits with 0 or 1. The single test launches
 * LockScreenActivity, runs the services it started, and waits up to about ten seconds for the
 * config to be cached. It then tears the first activity down and launches a new one, draws that
 * activity's decor view into a bitmap and writes it as a PNG.
 */
package com.ixraren.lockscreen.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.ixraren.lockscreen.activity.LockScreenActivity;
import com.ixraren.lockscreen.manager.CacheManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StandInServer;

/**
 * Starts the app in its host, Robolectric (not a test): with the stand-in server running, it
 * creates the app from its manifest, launches the launcher activity, runs the services that the
 * app starts, launches the activity again once the config is cached, and saves the screen as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("stubs/server"));
		// The server must be up before JUnitCore creates the app, since the first launch starts
		// services that fetch from it.
		server.start(80);
		Result result = new JUnitCore().run(AppStart.class);
		server.stop();
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit status lets a calling script tell success (0) from failure (1).
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication host = shadowOf(app);
		// Granted up front so that started services can read the phone state.
		host.grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityController<LockScreenActivity> first = Robolectric.buildActivity(LockScreenActivity.class).setup();
		runStartedServices(host);
		// Waits at most 100 × 100 ms, about ten seconds, for the config file; if it never arrives,
		// the run goes on anyway.
		for (int i = 0; i < 100 && !CacheManager.getInstance().dataFileExist("config"); i++) {
			Thread.sleep(100);
		}
		// The first activity is destroyed so that the second one is created fresh and reads the
		// cached config during its own setup.
		first.pause().stop().destroy();
		Activity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		// Services started by the second launch are run too.
		runStartedServices(host);
		// Idling the main looper lets posted work finish before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup() has given it.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved the screen as " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static void runStartedServices(ShadowApplication host) throws ClassNotFoundException {
		// Drains the services Robolectric recorded as started, building each from its class name
		// with its own intent and running one start command; services these start in turn are
		// picked up by the same loop.
		Intent intent;
		while ((intent = host.getNextStartedService()) != null) {
			Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
	}
}
