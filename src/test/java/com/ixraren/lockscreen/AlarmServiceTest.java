/*
 * Checks, under Robolectric, the polling service that covers other apps with an overlay while a
 * lock runs. setUp rebuilds a fresh app, caches the config from stubs/server/config.json, installs
 * one system package and registers one home launcher. overlayShownOver stores the running flag,
 * makes one package the most recently used app, runs one start command of AlarmService, and reads
 * the overlay's visibility through LockScreenUtils. The tests vary the front app and the flag; the
 * boot test instead checks the alarm that AlarmReceiver schedules.
 */
package com.ixraren.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixraren.lockscreen.manager.SharedPreferManager;
import com.ixraren.lockscreen.receiver.AlarmReceiver;
import com.ixraren.lockscreen.service.AlarmService;
import com.ixraren.lockscreen.utils.FileUtils;
import com.ixraren.lockscreen.utils.LockScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Static singletons and lock state outlive Robolectric's per-test application, so they are
		// cleared before the app is fetched.
		TestSupport.resetApp();
		app = RuntimeEnvironment.getApplication();
		// The first test checks the shown hint against the config's hint list, so a config must be
		// cached before the service runs.
		LockScreenActivityTest.cacheServerConfig();
		PackageInfo system = new PackageInfo();
		system.packageName = "com.android.settings";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = system.packageName;
		// FLAG_SYSTEM marks com.android.settings as a system app; the overlay is expected to stay
		// hidden over it.
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(app.getPackageManager()).installPackage(system);
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.launcher";
		// Makes com.example.launcher what resolves the home intent, so the test can check that the
		// overlay stays hidden over the launcher.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
	}

	/** Runs AlarmService once with the given app in front and tells whether the overlay shows. */
	private boolean overlayShownOver(String frontPackage, boolean running) {
		SharedPreferManager.getInstance().saveBoolean("isrunning", running);
		LockScreenActivityTest.grantUsageAccess(app, frontPackage);
		ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
		// The service is expected to stop itself exactly when the flag is off: running=false must
		// give isStoppedBySelf true, and running=true must give false.
		assertEquals(!running, shadowOf(service.get()).isStoppedBySelf());
		return LockScreenUtils.getView(app).getVisibility() == View.VISIBLE;
	}

	@Test
	public void overlayCoversAForeignAppWithAHintOfTheConfig() {
		assertTrue(overlayShownOver("com.example.game", true));
		View overlay = LockScreenUtils.getView(app);
		assertTrue(overlay.isAttachedToWindow());
		String hint = ((TextView) overlay.findViewById(R.id.hint)).getText().toString();
		// The hint is passed as the message, so a failure shows the text that was not in
		// xuebaLockHintList.
		assertTrue(hint, FileUtils.getConfig().xuebaLockHintList.contains(hint));

		// A MotionEvent with all zero arguments (action 0 is ACTION_DOWN) is enough for the start
		// button; it must start the home activity and hide the overlay.
		overlay.findViewById(R.id.start_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 0, 0, 0));
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void overlayIsHiddenOverAllowedAppsAndWhenNotRunning() {
		// Each allowed case comes right after a shown case, so a hidden result shows the overlay
		// was taken down after being up, not merely never shown.
		assertTrue(overlayShownOver("com.example.game", true));
		assertEquals(false, overlayShownOver("com.example.dictionary", true));
		assertTrue(overlayShownOver("com.example.game", true));
		assertEquals(false, overlayShownOver("com.android.settings", true));
		assertTrue(overlayShownOver("com.example.game", true));
		assertEquals(false, overlayShownOver("com.example.launcher", true));
		assertTrue(overlayShownOver("com.example.game", true));
		assertEquals(false, overlayShownOver(app.getPackageName(), true));
		assertTrue(overlayShownOver("com.example.game", true));
		assertEquals(false, overlayShownOver("com.example.game", false));
	}

	@Test
	public void bootBroadcastRestartsThePolling() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
		// The manifest must route BOOT_COMPLETED to AlarmReceiver; only the first matching
		// receiver is checked.
		assertEquals(AlarmReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new AlarmReceiver().onReceive(app, boot);
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// After boot the service is polled every 1000 ms, unlike the 60 000 ms interval that
		// LockScreenActivityTest expects once a lock starts.
		assertEquals(1000, alarm.getIntervalMs());
		assertEquals(AlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
