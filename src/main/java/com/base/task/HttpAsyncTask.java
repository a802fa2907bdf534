package com.base.task;

import android.os.AsyncTask;

/**
 * The task that a network request runs in: the request in doInBackground, off the main thread, and
 * its result to onPostExecute on the main thread.
 */
public abstract class HttpAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
