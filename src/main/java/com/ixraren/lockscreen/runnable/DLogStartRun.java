/*
 * Uploads a device log report at most once a day. run first checks the time of the last upload
 * stored in ConfigPrefer, then POSTs the device id together with a payload from NDKUtils. It
 * records the new time only when the server answers 200.
 */
package com.ixraren.lockscreen.runnable;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.base.data.prefer.ConfigPrefer;
import com.base.http.BaseHttp;
import com.base.http.HttpResult;
import com.base.http.RequestInfo;
import com.base.ndk.NDKUtils;
import com.base.utils.DeviceInfo;
import com.ixraren.lockscreen.activity.LockScreenApp;

public class DLogStartRun implements Runnable {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which still fits in an int before the
     * widening.
     */
    private final long ONE_DAY_TIMEMILLIS = 24 * 60 * 60 * 1000;

    private Context context;

    public DLogStartRun(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The default of 0 makes the first run always upload, since the current time minus 0 is
        // far above one day.
        long dlogt = ConfigPrefer.getInstance().getLong("dlogt", 0L);
        long currentT = System.currentTimeMillis();
        //日志上传一天一次
        if (currentT - dlogt <= ONE_DAY_TIMEMILLIS) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) LockScreenApp.APP.getSystemService(Context.TELEPHONY_SERVICE);
        HttpResult httpResult = BaseHttp.getInstance().execute(RequestInfo.create(0,
                RequestInfo.Method.POST, "http://www.lockapp.example/api/v1.1/dlog?action=ud_send")
                        .buildStringParam("device_id", tm.getDeviceId())
                        .buildStringParam("data", NDKUtils.check(context, "null", DeviceInfo.getDeviceIdMd5(context))));
        // A failed or non-200 request leaves dlogt unchanged, so the next run tries again instead
        // of waiting a day.
        if (httpResult != null && httpResult.statusCode == 200) {
            ConfigPrefer.getInstance().saveLong("dlogt", currentT);
        }
    }
}
