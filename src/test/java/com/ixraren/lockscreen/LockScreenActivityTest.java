/*
 * Drives LockScreenActivity under Robolectric through showing the config's hint, asking for usage
 * access, locking with a ticking timer and a repeating alarm, and reading level and rank from the
 * config. It also covers stopping, the back key and sharing a screenshot of the result.
 * cacheServerConfig and grantUsageAccess are package-level statics that AlarmServiceTest uses as
 * well. Lock time is faked by moving LockScreenApp.startTimeStamp back, and lockedMinutes
 * remembers how far it has moved, so successive lockedFor calls shift only by the difference.
 * Asynchronous effects are waited for with TestSupport.await, which idles the main looper between
 * checks.
 */
package com.ixraren.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixraren.lockscreen.activity.LockScreenActivity;
import com.ixraren.lockscreen.activity.LockScreenApp;
import com.ixraren.lockscreen.manager.CacheManager;
import com.ixraren.lockscreen.manager.SharedPreferManager;
import com.ixraren.lockscreen.service.AlarmService;
import com.ixraren.lockscreen.service.GetConfigService;
import com.ixraren.lockscreen.utils.FileUtils;
import com.ixraren.lockscreen.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
	private Application app;
	private LockScreenActivity activity;
	/**
	 * Minutes the lock start has already been moved back in this test; it starts at 0 because
	 * JUnit makes a new instance for each test.
	 */
	private double lockedMinutes;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		app = RuntimeEnvironment.getApplication();
	}

	static void cacheServerConfig() throws Exception {
		// The path is relative, so it resolves against the working directory and the tests must
		// run from the project root.
		String config = new String(Files.readAllBytes(new File("stubs/server/config.json").toPath()), "UTF-8");
		CacheManager.getInstance().saveDataFile("config", config);
	}

	/**
	 * Static and only ever incremented, so each new usage entry has a later lastTimeUsed than
	 * every earlier one, even across tests.
	 */
	private static long lastTimeUsed;

	/** Makes frontPackage the app in front, as usage stats tell it. */
	static void grantUsageAccess(Context context, String frontPackage) {
		UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder()
				.setPackageName(frontPackage).setFirstTimeStamp(0).setLastTimeStamp(1).setLastTimeUsed(++lastTimeUsed).build());
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	private void launch() {
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out and can be clicked.
		activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
	}

	private void startLock() {
		// Usage stats naming the app itself stand for granted usage access, so the click locks
		// without the settings dialog.
		grantUsageAccess(app, app.getPackageName());
		launch();
		activity.findViewById(R.id.start_btn).performClick();
	}

	/** Moves the lock's start back to the given minutes ago and waits for a tick that shows it. */
	private void lockedFor(double minutes) throws Exception {
		// Example: lockedFor(5) moves the start back 300 000 ms, then lockedFor(40) moves it back
		// another 35 minutes (2 100 000 ms), 40 minutes in all.
		LockScreenApp.startTimeStamp -= (long) ((minutes - lockedMinutes) * 60 * 1000);
		lockedMinutes = minutes;
		// The cast binds before the division, so 200 minutes gives "03 : 20" and 20.5 gives "00 :
		// 20"; only the prefix is matched because the seconds keep ticking.
		final String shown = String.format("%02d : %02d", (int) minutes / 60, (int) minutes % 60);
		assertTrue(text(R.id.lock_timing).getText() + " " + shown, TestSupport.await(() -> text(R.id.lock_timing).getText().toString().startsWith(shown)));
	}

	@Test
	public void appStartFetchesConfigAndNextLaunchShowsItsHint() throws Exception {
		TestSupport.server(true);
		launch();
		assertTrue(app instanceof LockScreenApp);
		// The device id must be 32 lowercase hex digits, the length of an MD5 hex digest.
		assertTrue(LockScreenApp.deviceId.matches("[0-9a-f]{32}"));
		assertEquals("tupo_com", LockScreenApp.umengChannel);
		assertTrue(LockScreenApp.WXapi.registerApp(app.getString(R.string.APP_ID_WECHAT)));
		assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.timing_layout).getVisibility());
		// Nothing is cached yet, so the first launch shows an empty hint.
		assertEquals("", text(R.id.hint).getText().toString());

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GetConfigService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records a started service, so it is built and run by hand; its fetch
		// finishes later, so the cache is polled.
		Robolectric.buildService(GetConfigService.class, started).create().startCommand(0, 1);
		assertTrue(TestSupport.await(() -> !CacheManager.getInstance().getDataFile("default_sayings").isEmpty()));

		// The second launch reads the config that the service has just cached.
		launch();
		assertTrue(FileUtils.getConfig().xuebaLockHintList.contains(text(R.id.hint).getText().toString()));
	}

	@Test
	public void startWithoutUsageAccessAsksForItAndDoesNotLock() {
		launch();
		activity.findViewById(R.id.start_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("允许访问使用记录"));
		dialog.findViewById(R.id.ok).performClick();
		// OK must open the usage access settings screen and close the dialog.
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());

		activity.findViewById(R.id.start_btn).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel must start nothing and leave the app unlocked with the hint still showing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(LockScreenApp.isLocked);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_layout).getVisibility());
	}

	@Test
	public void startWithUsageAccessLocksTicksAndPolls() throws Exception {
		startLock();
		assertTrue(LockScreenApp.isLocked);
		assertEquals(View.GONE, activity.findViewById(R.id.hint_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.timing_layout).getVisibility());
		assertTrue(SharedPreferManager.getInstance().getBoolean("isrunning", false));
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// While locked, the alarm repeats every minute and its pending intent targets
		// AlarmService.
		assertEquals(60 * 1000, alarm.getIntervalMs());
		assertEquals(AlarmService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(TestSupport.await(() -> text(R.id.lock_timing).getText().toString().matches("\\d\\d : \\d\\d : \\d\\d")));
		// The first analytics event written to the log must be the lock start.
		assertEquals("dian_lock_begin", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);

		// A relaunch while locked must go straight to the timer.
		launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.timing_layout).getVisibility());
		assertTrue(TestSupport.await(() -> text(R.id.lock_timing).getText().toString().matches("\\d\\d : \\d\\d : \\d\\d")));
	}

	@Test
	public void levelAndRankFollowTheConfigLevels() throws Exception {
		cacheServerConfig();
		startLock();
		lockedFor(5);
		assertEquals("目前等级：学渣", text(R.id.lock_level).getText().toString());
		// At 5 minutes the rank text is matched exactly, with 10.00.
		assertEquals("超过10.00%的同学", text(R.id.lock_rank).getText().toString());
		lockedFor(40);
		assertEquals("目前等级：学民", text(R.id.lock_level).getText().toString());
		String rank = text(R.id.lock_rank).getText().toString();
		// From 40 minutes on, the rank is only pinned to 70.0 followed by any digit.
		assertTrue(rank.matches("超过70\\.0\\d%的同学"));
		lockedFor(200);
		assertEquals("目前等级：学民", text(R.id.lock_level).getText().toString());
		// At 200 minutes both level and rank must be the same as at 40 minutes.
		assertEquals(rank, text(R.id.lock_rank).getText().toString());
	}

	@Test
	public void stopThenConfirmShowsTheResultAndUnlocks() throws Exception {
		cacheServerConfig();
		startLock();
		// 20.5 minutes is shown as "20" on the share screen, so only whole minutes appear there.
		lockedFor(20.5);
		activity.findViewById(R.id.stop_btn).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.stop_btn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_btn).getVisibility());
		activity.findViewById(R.id.confirm_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.share_layout).getVisibility());
		assertEquals("20", text(R.id.share_timing).getText().toString());
		assertTrue(text(R.id.share_level).getText().toString().matches("超过41\\.0\\d%的同学"));
		assertEquals("目前等级：学渣", text(R.id.share_rank).getText().toString());
		assertFalse(LockScreenApp.isLocked);
		assertFalse(SharedPreferManager.getInstance().getBoolean("isrunning", true));
		// Confirming must cancel the polling alarm as well as clear isrunning.
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void backGoesHomeWhileLockedAndClosesOtherwise() {
		startLock();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());
		assertTrue(LockScreenApp.isLocked);

		// Setting the flag directly gives an unlocked state without going through stop and
		// confirm.
		LockScreenApp.isLocked = false;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	private void shareToWeixin() throws Exception {
		startLock();
		activity.findViewById(R.id.stop_btn).performClick();
		activity.findViewById(R.id.confirm_btn).performClick();
		activity.findViewById(R.id.share_btn).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
		// The share dialog must offer four platforms.
		assertEquals(4, grid.getAdapter().getCount());
		// populateItems creates the grid's child views, so getChildAt returns a view to click.
		shadowOf(grid).populateItems();
		// Index 3 is first checked to hold the share_icon_weixin drawable, then tapped.
		int weixin = 3;
		assertEquals(R.drawable.share_icon_weixin, (int) (Integer) grid.getAdapter().getItem(weixin));
		grid.performItemClick(grid.getChildAt(weixin), weixin, weixin);
		// The share result comes as a toast, possibly later, so the helper waits for any toast and
		// leaves the text to the caller.
		assertTrue(TestSupport.await(() -> ShadowToast.getLatestToast() != null));
	}

	@Test
	public void shareSavesTheScreenAndSharesItToTheTappedPlatform() throws Exception {
		shareToWeixin();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Bitmap shot = BitmapFactory.decodeFile(FileUtils.getCachedPath("temp.jpg"));
		assertNotNull(shot);
		// The saved image must be as wide as the decor view, so it captures the whole window.
		assertEquals(activity.getWindow().getDecorView().getWidth(), shot.getWidth());
		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("MobclickAgent");
		assertEquals("dian_lock_share", events.get(events.size() - 1).msg);
	}

	@Test
	public void shareWithAnUnreadableScreenshotToastsTheErrorCode() throws Exception {
		// A directory at the screenshot's path leaves no readable image, so the share must fail
		// with 400, the code UMSocialService gives when the content has no bitmap.
		new File(FileUtils.getCachedPath("temp.jpg")).mkdirs();
		shareToWeixin();
		assertEquals("分享失败 : error code : 400", ShadowToast.getTextOfLatestToast());
	}
}
