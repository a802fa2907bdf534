/*
 * Starts and stops a polling service that repeatedly runs AlarmService. The receiver and the
 * static helpers all forward to PollingUtils with the application context.
 */
package com.ixraren.lockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.activity.BaseApp;
import com.base.utils.PollingUtils;
import com.ixraren.lockscreen.service.AlarmService;

/**
 * Any broadcast delivered here restarts polling with the short setting.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startAlarmService();
    }

    public static void startAlarmService() {
        PollingUtils.startPollingService(BaseApp.APP, 1, AlarmService.class, AlarmService.class.getName());
    }

    /**
     * Same as startAlarmService but passes 60 instead of 1. LockScreenUtils.startAlarm picks this
     * one on API 21 and above.
     */
    public static void startAlarmServiceLong() {
        PollingUtils.startPollingService(BaseApp.APP, 60, AlarmService.class, AlarmService.class.getName());
    }

    public static void stopAlarmService() {
        PollingUtils.stopPollingService(BaseApp.APP, AlarmService.class, AlarmService.class.getName());
    }
}
