/*
 * Controls the lock screen overlay and the polling alarm that drives it. startAlarm and stopAlarm
 * store the isrunning flag and switch AlarmReceiver polling on or off. getView inflates one
 * full-screen overlay, adds it to the WindowManager once and caches it in a static field. Later
 * calls return that same view, and resetView picks a new background and hint for it.
 */
package com.ixraren.lockscreen.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixraren.lockscreen.R;
import com.ixraren.lockscreen.manager.SharedPreferManager;
import com.ixraren.lockscreen.receiver.AlarmReceiver;

public class LockScreenUtils {

    /**
     * Created once by getView and kept for the life of the process. resetView depends on it being
     * non-null.
     */
    private static View view;
    private static WindowManager.LayoutParams layoutParams;

    private static int[] bgRes = {
            R.drawable.bg_lock1,
            R.drawable.bg_lock2,
            R.drawable.bg_lock3,
            R.drawable.bg_lock4
    };

    public static void stopAlarm() {
        SharedPreferManager.getInstance().saveBoolean("isrunning", false);
        AlarmReceiver.stopAlarmService();
    }

    public static void startAlarm() {
        SharedPreferManager.getInstance().saveBoolean("isrunning", true);
        // API 21 and above use the 60 setting, while older versions use 1.
        if (Build.VERSION.SDK_INT >= 21) {     //5.0
            AlarmReceiver.startAlarmServiceLong();
        }else{
            AlarmReceiver.startAlarmService();
        }
    }

    /**
     * Only the first call inflates and adds the view, and every later call returns the cached one.
     * The context captured by the touch listener is therefore always the one from that first call.
     */
    public static View getView(final Context context) {
        if (view != null) {
            return view;
        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }
        LayoutInflater inflator = LayoutInflater.from(context);
        view = inflator.inflate(R.layout.lock_hint, null);
        TextView startButton = (TextView) view.findViewById(R.id.start_btn) ;
        startButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the overlay only on API 21 and above before opening the home screen. On
                // older versions it stays visible.
                if (Build.VERSION.SDK_INT >= 21) {     //5.0
                    view.setVisibility(View.GONE);
                }
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                context.startActivity(intent);
                return true;
            }
        });

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // This must come after inflation, because resetView reads the static view field.
        resetView();
        WindowManager wManager= (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = layoutParams;
        // The window type depends on the API level: TYPE_TOAST from API 19 and TYPE_PHONE below
        // it.
        if (Build.VERSION.SDK_INT >= 19) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        wManager.addView(view,params);
        return view;
    }

    public static void resetView() {
        // Math.random() returns a value in [0, 1). Multiplied by 4 and truncated, that gives an
        // index from 0 to 3. For example, 0.73 * 4 = 2.92 gives 2, which selects bg_lock3.
        view.setBackgroundResource(bgRes[(int) (Math.random() * bgRes.length)]);
        TextView hint = (TextView) view.findViewById(R.id.hint);
        hint.setText(FileUtils.getRandomLockScreenHints());
    }
}
