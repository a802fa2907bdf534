/*
 * Keeps one shared Apache HttpClient behind a lazily created singleton and hands each RequestInfo
 * to HttpUtils according to its method. It also offers static helpers for network state, a cookie
 * string kept both in memory and in ConfigPrefer, and a loader for notification-sized bitmaps.
 * init must run before execute, because init builds the client that execute passes on, and
 * httpClient is null until then. getPhotoBitmap and dian both send through execute, dian on a new
 * thread, so the client uses a thread-safe connection manager.
 */
package com.base.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.base.activity.BaseApp;
import com.base.data.prefer.ConfigPrefer;
import com.base.utils.BitmapUtils;
import com.base.utils.FileUtils;

import java.io.File;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class BaseHttp {

    /**
     * Created on the first getInstance call and never reset.
     */
    private static BaseHttp instance = null;
    private String mUserAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.4 (KHTML, like Gecko) Chrome/22.0.1229.94 Safari/537.4X-Requested-With:XMLHttpRequest";
    private String mCharset = HTTP.UTF_8;
    /**
     * How long a request waits for a free pooled connection, in milliseconds: 30 * 1000 gives 30
     * seconds.
     */
    private int mConnManagerTimeout = 30 * 1000;
    /**
     * Pool limits: at most 300 open connections in total, and at most 30 (mConnPerRoute) to any
     * one route.
     */
    private int mMaxTotalConnections = 300;
    private int mConnPerRoute = 30;
    /**
     * Used as both the connect timeout and the socket read timeout, and replaced by init.
     */
    private int mTimeout = 30000;
    /**
     * Null until init runs; each later init call replaces it with a new client and a new
     * connection pool.
     */
    private HttpClient httpClient;

    private BaseHttp() {
    }

    public static BaseHttp getInstance() {
        // The null check is repeated inside the lock because another thread may have created the
        // instance while this one waited for the lock.
        if (instance == null) {
            synchronized (BaseHttp.class) {
                if (instance == null) {
                    instance = new BaseHttp();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the user agent and timeout before building the client, because newHttpClient reads
     * these fields when it fills in its params.
     */
    public void init(String useragent, int timeout) {
        mUserAgent = useragent;
        mTimeout = timeout;

        httpClient = newHttpClient();
    }

    private HttpClient newHttpClient() {
        HttpParams httpParams = new BasicHttpParams();

        HttpProtocolParams.setUserAgent(httpParams, this.mUserAgent);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, this.mCharset);
        // Makes requests that carry a body ask for a 100-continue reply before sending that body.
        HttpProtocolParams.setUseExpectContinue(httpParams, true);

        ConnManagerParams.setTimeout(httpParams, this.mConnManagerTimeout);
        ConnManagerParams.setMaxTotalConnections(httpParams, this.mMaxTotalConnections);
        HttpConnectionParams.setConnectionTimeout(httpParams, this.mTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, this.mTimeout);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(this.mConnPerRoute);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Thread-safe pooling lets one client serve callers on several threads at once, such as
        // the threads dian starts.
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        return new DefaultHttpClient(conMgr, httpParams);
    }


    /**
     * Sends without a callback, so the outcome is seen only through the returned HttpResult.
     */
    public HttpResult execute(RequestInfo requestInfo) {
        return execute(requestInfo, null);
    }

    /**
     * GET goes through getString and POST through postString. Any other value returns
     * null without sending anything.
     */
    public HttpResult execute(RequestInfo requestInfo, HttpCallBack httpCallBack) {
        HttpResult result = null;
        switch (requestInfo.method) {
            case RequestInfo.Method.GET:
                result = HttpUtils.getString(httpClient, requestInfo, httpCallBack);
                break;
            case RequestInfo.Method.POST:
                result = HttpUtils.postString(httpClient, requestInfo, httpCallBack);
                break;
        }
        return result;
    }

    /**
     * Starts a new thread for each call and posts the string pairs there; the HttpResult is
     * discarded, so the caller sees neither success nor failure.
     */
    public static void dian(final String url, final List<Pair<String, String>> stringParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseHttp.getInstance().execute(RequestInfo.create(0, RequestInfo.Method.POST, url).buildStringParams(stringParams));
            }
        }).start();
    }


    //网络状态判断
    public static final int NET_NULL = 0x00;// 无网络状态
    public static final int NET_MOBILE = 0x01;// 数据网络
    public static final int NET_WIFI = 0x02;// wifi网络

    /**
     * Mobile is tested before Wi-Fi, so when both are connected the result is NET_MOBILE (0x01);
     * only Wi-Fi connected gives 0x02; no active network, or one that is not available, gives
     * NET_NULL.
     */
    public static int getNetState() {
        ConnectivityManager connManager = (ConnectivityManager) (BaseApp.APP.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connManager != null) {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            // 如果有网络连接
            if (info != null) {
                boolean available = info.isAvailable();
                // 并且是可用的
                if (available) {
                    // 先判断数据网络，再判断WIFI
                    info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
                        return NET_MOBILE;
                    } else {
                        info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
                            return NET_WIFI;
                        }
                    }
                }
            }
        }
        return NET_NULL;
    }

    /**
     * 网络是否连接
     *
     * @return true 网络已连接 ，false 网络未连接
     */
    public static boolean isConnect() {
        ConnectivityManager connManager = (ConnectivityManager) (BaseApp.APP.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Reports whether the active network is available; it does not check that the network is
        // in the connected state.
        NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }


    //cookie操作
    private static String cookieStr;
    /**
     * Reads the preference key "Cookie" only while the cached value is null or empty, so an empty
     * stored cookie is read from preferences again on every call.
     */
    public static String getCookie() {
        if(TextUtils.isEmpty(cookieStr)){
            cookieStr = ConfigPrefer.getInstance().getString("Cookie","");
        }
        return cookieStr;
    }
    /**
     * Updates the cache and the stored preference together, so later getCookie calls, including
     * those after an app restart, return the same value.
     */
    public static void saveCookie(String cookieStr){
        BaseHttp.cookieStr = cookieStr;
        ConfigPrefer.getInstance().saveString("Cookie", cookieStr);
    }

    /**
     * Runs on the calling thread. It returns null when the file cannot be decoded and the request
     * then fails or gets a status other than 200.
     */
    public Bitmap getPhotoBitmap(String imageUrl){
        Bitmap bitmap = null;
        String bmpath = FileUtils.getExtraPath(imageUrl);
        File file = new File(bmpath);

        // A cached file that no longer decodes is deleted, and the image is requested over the
        // network instead.
        if (file.exists()) {
            bitmap = BitmapUtils.decodeSampledBitmapFromFile(bmpath, BitmapUtils.NOTITY_ICON_SIZE, BitmapUtils.NOTITY_ICON_SIZE);
            if (bitmap != null) {
                return bitmap;
            } else {
                file.delete();
            }
        }
        // Posts with the bitmap result type, asking for a bitmap sampled to the same notification
        // icon size as the cached decode above.
        HttpResult httpResult = execute(RequestInfo.create(0, RequestInfo.Method.POST, imageUrl)
                .buildTypeBitmap(BitmapUtils.NOTITY_ICON_SIZE, BitmapUtils.NOTITY_ICON_SIZE));

        // Only a 200 status makes use of object; any other status code leaves bitmap null.
        if (httpResult.statusCode == HttpStatus.SC_OK) {
            bitmap = (Bitmap) httpResult.object;
        }
        return bitmap;
    }
}
