/*
 * Fetches two documents over HTTP, the config and a list of sayings, and stores each through
 * CacheManager. A start command launches one worker thread. That thread runs getConfig and then
 * getSayings in order, clears the running flag and stops the service. The mRunning flag keeps
 * repeated start commands from launching a second worker while one is active.
 */
package com.ixraren.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.util.Pair;

import com.base.http.BaseHttp;
import com.base.http.HttpResult;
import com.base.http.RequestInfo;
import com.ixraren.lockscreen.manager.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Started, unbound service that fetches the config and the sayings on a worker thread, caches
 * each as a data file, then stops itself.
 */
public class GetConfigService extends Service implements Runnable {

    /**
     * Set to true before the worker starts and back to false after both fetches. It is volatile so
     * onStartCommand on the main thread sees the worker's write.
     */
    private volatile boolean mRunning;
    private List<Pair<String, String>> stringParams;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command that arrives while the worker runs is ignored, so the two fetches are
        // never repeated in parallel.
        if (!mRunning) {
            startTask();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTask() {
        setRunning(true);
        new Thread(this).start();
    }

    @Override
    public void run() {
        getConfig();
        getSayings();
        setRunning(false);
        stopSelf();
    }

    private synchronized void setRunning(boolean running) {
        mRunning = running;
    }

    private synchronized void getConfig() {
        HttpResult httpResult = BaseHttp.getInstance().execute(RequestInfo.create(0,
                RequestInfo.Method.GET, "http://www.lockapp.example/api/v1.1/countdown?app=gaokao&action=gk_config"));
        // When the status is not 200 or the body is null, nothing is saved and any file written
        // earlier stays as it was.
        if (httpResult.statusCode == 200 && httpResult.object != null) {
            CacheManager.getInstance().saveDataFile("config", (String) httpResult.object);
        }
    }

    private synchronized void getSayings() {
        // The list is rebuilt on every call. It asks the server for sayings between 24 and 150 in
        // length.
        stringParams = new ArrayList<Pair<String, String>>();
        stringParams.add(new Pair<String, String>("min_length", "24"));
        stringParams.add(new Pair<String, String>("max_length", "150"));
        HttpResult httpResult = BaseHttp.getInstance().execute(RequestInfo.create(0,
                RequestInfo.Method.GET, "http://www.lockapp.example/api/v1.1/countdown?app=gaokao&action=get_sayings").buildStringParams(stringParams));
        if (httpResult.statusCode == 200 && httpResult.object != null) {
            CacheManager.getInstance().saveDataFile("default_sayings", (String) httpResult.object);
        }
    }
}
