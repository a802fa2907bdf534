package com.ixraren.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.ixraren.lockscreen.bean.Config;
import com.ixraren.lockscreen.bean.Config.XuebaLockWhite;
import com.ixraren.lockscreen.manager.AppManager;
import com.ixraren.lockscreen.manager.SharedPreferManager;
import com.ixraren.lockscreen.utils.FileUtils;
import com.ixraren.lockscreen.utils.LockScreenUtils;

/**
 * Started by the polling alarm while the lock runs. Each start covers the app in front with the
 * lock_hint overlay, unless it is this app, the home screen, a system app or a package of the
 * config's whitelist. When "isrunning" is false, it hides the overlay and stops.
 */
public class AlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        View overlay = LockScreenUtils.getView(this);
        if (!SharedPreferManager.getInstance().getBoolean("isrunning", false)) {
            overlay.setVisibility(View.GONE);
            stopSelf();
        } else if (AppManager.getInstance().isHome() || AppManager.getInstance().isInWhitelist(this, getWhitelist())) {
            overlay.setVisibility(View.GONE);
        } else if (overlay.getVisibility() != View.VISIBLE) {
            LockScreenUtils.resetView();
            overlay.setVisibility(View.VISIBLE);
        }
        return START_NOT_STICKY;
    }

    /**
     * This app's package and the packages of the cached config's whitelist.
     */
    private String getWhitelist() {
        StringBuilder whitelist = new StringBuilder(getPackageName());
        Config config = FileUtils.getConfig();
        if (config != null) {
            for (XuebaLockWhite white : config.xuebaLockWhitelist) {
                whitelist.append(',').append(white.packageName);
            }
        }
        return whitelist.toString();
    }
}
