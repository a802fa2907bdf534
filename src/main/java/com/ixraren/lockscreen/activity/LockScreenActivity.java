/*
 * Runs the lock-session screen. Tapping start (after any required permission prompt) records a
 * start time in the shared LockScreenApp state, starts an alarm and switches to the timing view. A
 * java.util.Timer posts a message every second to a main-thread Handler, whose update call shows
 * the elapsed time and interpolates a level and a percentage rank from the config's level list.
 * Ending a session shows the share view with the last computed values, clears the shared state and
 * cancels the timer. initTimer must run before initViews, because resetViews schedules the task
 * when a session is already active.
 */
package com.ixraren.lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.lockscreen.R;
import com.ixraren.lockscreen.bean.Config;
import com.ixraren.lockscreen.bean.Config.XuebaLevel;
import com.ixraren.lockscreen.dataprovider.ScreenShotTask;
import com.ixraren.lockscreen.manager.AppManager;
import com.ixraren.lockscreen.manager.SharedPreferManager;
import com.ixraren.lockscreen.runnable.DLogStartRun;
import com.ixraren.lockscreen.service.GetConfigService;
import com.ixraren.lockscreen.utils.DialogUtils;
import com.ixraren.lockscreen.utils.FileUtils;
import com.ixraren.lockscreen.utils.Formater;
import com.ixraren.lockscreen.utils.LockScreenUtils;
import com.ixraren.lockscreen.utils.MIUIUtils;
import com.ixraren.lockscreen.utils.ShareUtils;
import com.ixraren.lockscreen.utils.UmengEvent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.update.UmengUpdateAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class LockScreenActivity extends Activity implements OnClickListener {
	private static final int MSG_UPDATE = 0;

	/**
	 * One of these backgrounds is picked at random for the hint layout each time the views are
	 * built.
	 */
	private int[] bgRes = { R.drawable.bg_lock1, R.drawable.bg_lock2, R.drawable.bg_lock3, R.drawable.bg_lock4 };
	private Config config;
	private UMSocialService mController;

	/**
	 * Level thresholds from the saved config; this stays null when no config is loaded, and then
	 * update shows only the elapsed time.
	 */
	private ArrayList<XuebaLevel> xuebaLockLevelList;
	private Calendar calendar;
	private Timer timer;
	private TimerTask task;
	/**
	 * rank, min and level are written by each update tick and read by setShareView when the
	 * session ends, so the share view shows the values from the last tick.
	 */
	private double rank;
	private double min;
	private String level;
	private DecimalFormat df;
	private Dialog dialog;
	/**
	 * Mirrors the has_showed preference so the pre-4.4 MIUI permission prompt appears at most once
	 * across launches.
	 */
	private boolean hasShowed;

	private RelativeLayout hintLayout;
	private RelativeLayout timingLayout;
	private RelativeLayout shareLayout;
	private TextView tvHint;
	private TextView tvLockTiming;
	private TextView tvLockLevel;
	private TextView tvLockRank;
	private TextView tvShareTiming;
	private TextView tvShareLevel;
	private TextView tvShareRank;
	private TextView beginBtn;
	private TextView confirmBtn;
	private TextView shareBtn;
	private ImageView stopBtn;
	private ImageView settingBtn;

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and update can touch views even though the timer fires on its own thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE:
				update();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		mController = ShareUtils.getSocialSDK(this);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		AnalyticsConfig.setChannel(LockScreenApp.umengChannel);
		new Thread(new DLogStartRun(this)).start();
		startService(new Intent(this, GetConfigService.class));
		// init runs before getConfig, and before initViews reads the lock-screen hints from
		// FileUtils.
		FileUtils.init();
		config = FileUtils.getConfig();
		if (config != null)
			xuebaLockLevelList = config.xuebaLockLevelList;
		calendar = Calendar.getInstance();
		df = new DecimalFormat("#0.00");
		hasShowed = SharedPreferManager.getInstance().getBoolean("has_showed", false);
		initTimer();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate always builds the timer, so it is non-null here; cancelling stops ticks once
		// the activity is gone.
		timer.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Below API 19 on MIUI, returning to an unlocked screen relaunches the app's launch
		// activity.
		if (Build.VERSION.SDK_INT < 19 && MIUIUtils.isMIUI() && !LockScreenApp.isLocked)
			restartApplication();
	}

	private void initViews() {
		hintLayout = (RelativeLayout) findViewById(R.id.hint_layout);
		timingLayout = (RelativeLayout) findViewById(R.id.timing_layout);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		// Math.random() is in [0,1), so with four backgrounds the index is 0 to 3.
		hintLayout.setBackgroundResource(bgRes[(int) (Math.random() * bgRes.length)]);

		settingBtn = (ImageView) findViewById(R.id.setting);
		// The settings button is shown only where the floating-window permission prompt applies.
		if (Build.VERSION.SDK_INT < 19 && MIUIUtils.isMIUI())
			settingBtn.setVisibility(View.VISIBLE);

		tvHint = (TextView) findViewById(R.id.hint);
		tvHint.setText(FileUtils.getRandomLockScreenHints());
		tvLockTiming = (TextView) findViewById(R.id.lock_timing);
		tvLockLevel = (TextView) findViewById(R.id.lock_level);
		tvLockRank = (TextView) findViewById(R.id.lock_rank);
		tvShareTiming = (TextView) findViewById(R.id.share_timing);
		tvShareLevel = (TextView) findViewById(R.id.share_level);
		tvShareRank = (TextView) findViewById(R.id.share_rank);

		beginBtn = (TextView) findViewById(R.id.start_btn);
		stopBtn = (ImageView) findViewById(R.id.stop_btn);
		confirmBtn = (TextView) findViewById(R.id.confirm_btn);
		shareBtn = (TextView) findViewById(R.id.share_btn);

		settingBtn.setOnClickListener(this);
		beginBtn.setOnClickListener(this);
		stopBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);

		// isLocked is static and outlives the activity, so a session already running reopens
		// straight into the timing view.
		if (LockScreenApp.isLocked)
			resetViews(true);
		else
			resetViews(false);
	}

	private void resetViews(boolean isLocked) {
		if (isLocked) {
			hintLayout.setVisibility(View.GONE);
			timingLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
			// A TimerTask can be scheduled only once and a cancelled Timer takes no new tasks, so
			// this relies on the fresh timer and task from initTimer. A delay of 0 gives an
			// immediate first tick, then one every second.
			timer.schedule(task, 0, 1000);
		} else {
			hintLayout.setVisibility(View.VISIBLE);
			timingLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		}
	}

	private void setShareView() {
		// Minutes are truncated, so 12.9 shows as 12.
		tvShareTiming.setText((int) min + "");
		tvShareLevel.setText("超过" + df.format(rank) + "%的同学");
		tvShareRank.setText("目前等级：" + level);
	}

	private void initTimer() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = MSG_UPDATE;
				handler.sendMessage(message);
			}
		};
	}

	private void update() {
		// Every tick sets the process-wide default time zone as well as the zone of the shared DF3
		// formatter.
		TimeZone tz = TimeZone.getTimeZone("ETC/GMT-8");
		TimeZone.setDefault(tz);
		Formater.DF3.setTimeZone(tz);
		// The elapsed milliseconds are wrapped in a Date so DF3 can format them as a clock time.
		Date time = new Date(System.currentTimeMillis() - LockScreenApp.startTimeStamp);
		String timeStr = Formater.DF3.format(time);
		tvLockTiming.setText(timeStr);
		calendar.setTime(time);
		// Elapsed minutes as a fraction: 90 seconds gives 1.5.
		min = time.getTime() / 1000. / 60;

		// The loop stops at the first level whose min exceeds the elapsed minutes; if none does,
		// the level label, rank and level name keep their previous values.
		if (xuebaLockLevelList != null)
			for (int i = 0; i < xuebaLockLevelList.size(); i++) {
				if (min < xuebaLockLevelList.get(i).min) {
					if (i == 0) {
						level = xuebaLockLevelList.get(0).name;
						tvLockLevel.setText("目前等级：" + level);
						// Before the first threshold, rank rises from 0 to the first percentage; 5 of
						// 10 minutes at 20% gives 10.
						rank = min * xuebaLockLevelList.get(0).percentage / xuebaLockLevelList.get(0).min;
					} else {
						// Between two thresholds the level is the lower one's name and the rank is
						// interpolated linearly. With levels at 10 min/20% and 30 min/60%, 20
						// minutes gives d = 40/20 = 2 and rank = 20 + 10 * 2 = 40. This treats the
						// list as ordered by min.
						level = xuebaLockLevelList.get(i - 1).name;
						tvLockLevel.setText("目前等级：" + level);
						double percentage = xuebaLockLevelList.get(i - 1).percentage;
						double d = (xuebaLockLevelList.get(i).percentage - xuebaLockLevelList.get(i - 1).percentage) / (xuebaLockLevelList.get(i).min - xuebaLockLevelList.get(i - 1).min);
						rank = percentage + (min - xuebaLockLevelList.get(i - 1).min) * d;
					}
					// The #0.00 pattern keeps two decimals, so 40 shows as 40.00.
					tvLockRank.setText("超过" + df.format(rank) + "%的同学");
					break;
				}
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_btn:
			UmengEvent.onEvent(this, "dian_lock_begin");
			// The pre-4.4 MIUI prompt takes the place of the first tap only; since hasShowed is
			// saved, later taps go on to lock.
			if (Build.VERSION.SDK_INT < 19 && MIUIUtils.isMIUI() && !hasShowed) {
				dialog = DialogUtils
						.showSimpleDialog(this, "Android 4.4以下系统需开启悬浮窗权限，以确保该功能正常使用", "去设置", "取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								goSetting();
								if (dialog != null) dialog.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog != null) dialog.dismiss();
							}
						});
				hasShowed = true;
				SharedPreferManager.getInstance().saveBoolean("has_showed", true);
				break;
			}

			// On API 21+ this prompt blocks locking on every tap until usage access is granted.
			if (Build.VERSION.SDK_INT >= 21 && !AppManager.isUsageAccessGranted()) {
				dialog = DialogUtils.showSimpleDialog(this, "Android 5.0以上系统需开启“允许访问使用记录”的权限，以确保该功能正常使用", "去设置", "取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						goSetting();
						if (dialog != null) dialog.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) dialog.dismiss();
					}
				});
				hasShowed = true;
				SharedPreferManager.getInstance().saveBoolean("has_showed", true);
				break;
			}

			// The flag and start time are set before resetViews so the immediate first tick
			// measures from the new start time.
			LockScreenApp.isLocked = true;
			LockScreenApp.startTimeStamp = System.currentTimeMillis();
			resetViews(true);
			LockScreenUtils.startAlarm();
			break;
		case R.id.share_btn:
			UmengEvent.onEvent(this, "dian_lock_share");

			dialog = DialogUtils.showShareDialog(this, new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each share dialog item is an Integer resource id, which ScreenShotTask
					// receives along with the social controller.
					int resid = (Integer) parent.getAdapter().getItem(position);
					ScreenShotTask screenShot = new ScreenShotTask(LockScreenActivity.this, mController, resid);
					screenShot.execute();
					dialog.dismiss();
				}
			});

			break;
		case R.id.stop_btn:
			UmengEvent.onEvent(this, "dian_lock_stop");
			// This first tap only swaps the stop icon for the confirm button; the session keeps
			// running until confirm is tapped.
			stopBtn.setVisibility(View.GONE);
			confirmBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.confirm_btn:
			UmengEvent.onEvent(this, "dian_lock_confirm");
			shareLayout.setVisibility(View.VISIBLE);
			setShareView();
			LockScreenApp.isLocked = false;
			LockScreenApp.startTimeStamp = 0;
			// A cancelled Timer cannot be rescheduled, and initTimer runs only in onCreate, so a
			// new session needs a new activity instance.
			timer.cancel();
			LockScreenUtils.stopAlarm();
			break;
		case R.id.setting:
			UmengEvent.onEvent(this, "dian_title_setting");
			goSetting();
			Toast.makeText(this, "请开启悬浮窗权限，如已开启请忽略此提示", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void goSetting() {
		// Below API 19 this opens this app's details page, and on API 21+ the usage access
		// settings; on API 19 and 20 it opens nothing.
		if (Build.VERSION.SDK_INT < 19) {
			Uri uri = Uri.parse("package:com.ixraren.lockscreen");
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
			startActivity(intent);
		} else if (Build.VERSION.SDK_INT >= 21) {
			Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While locked, Back sends the user to the home screen instead of finishing the activity;
		// either way the key event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (LockScreenApp.isLocked) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void restartApplication() {
		// Relaunches from the package's launch intent; CLEAR_TOP removes activities above an
		// existing instance of it.
		final Intent intent = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
