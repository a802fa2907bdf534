/*
 * Background task that runs a FileDownloader for one download path into a save directory and
 * mirrors progress onto an optional ProgressBar. doInBackground builds the loader, sets the bar's
 * max to the file size, and forwards each reported size through publishProgress to
 * onProgressUpdate; the result is false only when download throws.
 */
package com.base.download.mutil_thread;

import android.content.Context;
import android.widget.ProgressBar;

import java.io.File;

public class DownloadTask extends DownloadAsyncTask<Integer, Integer, Boolean> {

	private String mDownloadPath;
	private File mSaveDir;
	private ProgressBar mProgressBar;
	private FileDownloader mLoader;
	/**
	 * Static and shared by every task; set it with setContext before executing, because
	 * doInBackground passes it to FileDownloader.
	 */
	private static Context mContext;

	public DownloadTask(String downloadPath, File saveDir, ProgressBar progressBar) {
		mDownloadPath = downloadPath;
		mSaveDir = saveDir;
		mProgressBar = progressBar;
	}

	public static void setContext(Context con) {
		mContext = con;
	}

	/**
	 * Does nothing until doInBackground has created mLoader.
	 */
	public void exit() {
		if (mLoader != null) {
			mLoader.exit();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		// Thread count defaults to one, e.g. execute() uses 1 and execute(3) uses 3.
		int threadNum = 1;
		if (params != null && params.length > 0) {
			threadNum = params[0];
		}
		mLoader = new FileDownloader(mContext, mDownloadPath, mSaveDir, threadNum);
		if (mProgressBar != null)
			mProgressBar.setMax(mLoader.getFileSize());
		try {
			mLoader.download(new DownloadProgressListener() {
				@Override
				public void onDownloadSize(int size) {
					publishProgress(size);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mProgressBar != null) {
			mProgressBar.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
