/*
 * Answers questions about what the user is looking at: whether a named activity is on top, whether
 * the foreground package is a home launcher, and whether it is in a caller-supplied whitelist or
 * is a non-updated system app. On API 21 and later, the foreground package is the one with the
 * latest last-used time among usage stats queried from time 0 to now. Older versions read the top
 * activity of the most recent running task. A lazily created singleton holds the ActivityManager
 * obtained from the application-wide context.
 */
package com.ixraren.lockscreen.manager;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ixraren.lockscreen.activity.LockScreenApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppManager {

    private static AppManager INSTANCE;
    private ActivityManager mAManager;

    private AppManager() {
        mAManager = (ActivityManager) LockScreenApp.APP.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static AppManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AppManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Compares the full class name of the most recent task's top activity with activityName. An
     * empty or null name returns false without querying tasks.
     */
    public boolean isTopActivity(String activityName) {
        boolean isTop = false;
        if (!TextUtils.isEmpty(activityName)) {
            List<ActivityManager.RunningTaskInfo> taskInfo = mAManager.getRunningTasks(1);
            ComponentName componentName = taskInfo.get(0).topActivity;
            isTop = activityName.equals(componentName.getClassName());
        }
        return isTop;
    }

    /**
     * 判断当前界面是否是桌面
     */
    public boolean isHome() {
        String activePackage = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<UsageStats> stats = getUsageStats();
            if (stats != null && !stats.isEmpty()) {
                UsageStats usageStats = null;
                for (UsageStats stat : stats) {
                    // Keeps the entry with the greatest last-used time; because the comparison is
                    // strict, a tie keeps the earlier entry in the list.
                    if (usageStats == null || usageStats.getLastTimeUsed() < stat.getLastTimeUsed()) {
                        usageStats = stat;
                    }
                }
                activePackage = usageStats.getPackageName();
            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = mAManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo currentRunningTask = runningTaskInfoList.get(0);
            activePackage = currentRunningTask.topActivity.getPackageName();
        }

        return getHomes().contains(activePackage);
    }

    /**
     * Returns true only when the usage stats query yields at least one entry, which the platform
     * returns only when usage access has been granted.
     */
    public static boolean isUsageAccessGranted() {
        List<UsageStats> stats = getUsageStats();
        if (stats != null && !stats.isEmpty()) {
            return true;
        }

        return false;
    }

    private static List<UsageStats> getUsageStats() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) LockScreenApp.APP.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        // INTERVAL_BEST with a begin time of 0 asks for stats over the whole recorded history up
        // to now, so any package with recorded use can appear.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, endTime);
        return stats;
    }

    /**
     * 判断包名是否在白名单中
     */
    public boolean isInWhitelist(Context context, String whitelist) {
        // 21 is LOLLIPOP, the same cutoff isHome uses to choose usage stats over running tasks.
        String[] activePackages = null;
        if (Build.VERSION.SDK_INT >= 21) {
            activePackages = getActivePackages();
        } else {
            activePackages = getActivePackagesCompat();
        }
        int length;
        if (activePackages != null) {
            length = activePackages.length;

            // whitelist is a single comma-separated String; a package matches only a whole entry.
            // The system package list is rebuilt on each check.
            for (int i = 0; i < length; i++) {
                // getActivePackages leaves its single slot null when no usage stats exist; the
                // null check below skips that slot, and the method returns false.
                String activePackage = activePackages[i];
                // 是否在白名单或者系统白名单内
                if (activePackage != null && (Arrays.asList(whitelist.split(",")).contains(activePackage) || getSystemPackageNames(context).contains(activePackage))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Lists installed packages, including uninstalled ones whose data was kept
     * (GET_UNINSTALLED_PACKAGES), and keeps only those that isSystemApp accepts.
     */
    public List<String> getSystemPackageNames(Context context) {
        List<String> system = new ArrayList<>();
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo info : packageInfos) {
            String packageName = info.packageName;
            // Keep only system applications
            if (isSystemApp(info.applicationInfo)) {
                system.add(packageName);
            }
        }
        return system;
    }

    public boolean isSystemApp(ApplicationInfo info) {
        // System apps that have not been updated by the user
        boolean isSystemApp = ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        boolean isUpdated = ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        // For example, flags with FLAG_SYSTEM set and FLAG_UPDATED_SYSTEM_APP clear give true;
        // with both set, or with FLAG_SYSTEM clear, the result is false.
        return !isUpdated && isSystemApp;
    }

    /**
     * Return the packages name in front of the user
     */
    private String[] getActivePackagesCompat() {
        // getRunningTasks(1) asks for at most one task, and the most recent task is at index 0.
        final List<ActivityManager.RunningTaskInfo> taskInfo = mAManager.getRunningTasks(1);
        final ComponentName componentName = taskInfo.get(0).topActivity;
        final String[] activePackages = new String[1];
        activePackages[0] = componentName.getPackageName();
        return activePackages;
    }


    /**
     * Return the packages name in front of the user
     */
    private String[] getActivePackages() {
        final String[] activePackages = new String[1];
        List<UsageStats> stats = getUsageStats();
        if (stats != null && !stats.isEmpty()) {
            UsageStats usageStats = null;
            for (UsageStats stat : stats) {
                if (usageStats == null || usageStats.getLastTimeUsed() < stat.getLastTimeUsed()) {
                    usageStats = stat;
                }
            }
            activePackages[0] = usageStats.getPackageName();
        }
        return activePackages;
    }

    /**
     * Collects the package of each activity that resolves a MAIN/HOME intent under
     * MATCH_DEFAULT_ONLY. Several launchers give several entries, and duplicates are kept.
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = LockScreenApp.APP.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * Reports whether the package manager knows packageName, including uninstalled packages whose
     * data was kept. NameNotFoundException means the package is absent, and an empty or null name
     * returns false.
     */
    public static boolean checkAPP(Context context, String packageName) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager()
                        .getApplicationInfo(packageName,
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                isExist = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return isExist;
    }
}
