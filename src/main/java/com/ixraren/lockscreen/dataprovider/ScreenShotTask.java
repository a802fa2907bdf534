/*
 * Takes a screenshot off the main thread and then shares it to one platform. onPreExecute shows a
 * loading dialog, doInBackground calls the screenshot helper with the task's context, and
 * onPostExecute dismisses the dialog, fills in the share data and starts a direct share.
 */
package com.ixraren.lockscreen.dataprovider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixraren.lockscreen.adapter.ShareGridAdapter;
import com.ixraren.lockscreen.utils.DialogUtils;
import com.ixraren.lockscreen.utils.ScreenShotUtils;
import com.ixraren.lockscreen.utils.ShareUtils;
import com.umeng.socialize.controller.UMSocialService;

public class ScreenShotTask extends AsyncTask<Void, Void, Void> {

    private Context mContext;
    private UMSocialService mController;
    private int mPlatformId;
    private Dialog loadingDialog;

    public ScreenShotTask(Context context, UMSocialService controller, int platformId) {
        this.mContext = context;
        this.mController = controller;
        this.mPlatformId = platformId;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog = DialogUtils.showLoadingDialog(mContext);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The context is cast to Activity before the capture, so a Context of any other type
        // throws ClassCastException on the background thread.
        ScreenShotUtils.takeScreenShot((Activity) mContext);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ShareUtils.setShareData(mContext, mController);
        // The share data is set before the direct share call, and mPlatformId is used as the key
        // into the adapter's static platform map.
        ShareUtils.directShare(mContext, mController, ShareGridAdapter.mMapShareMedia.get(mPlatformId));
    }
}
