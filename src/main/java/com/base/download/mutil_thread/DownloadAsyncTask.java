package com.base.download.mutil_thread;

import android.os.AsyncTask;

/**
 * The task that a download runs in: the download in doInBackground, its progress and result on the
 * main thread.
 */
public abstract class DownloadAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
