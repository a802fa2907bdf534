package com.base.download.mutil_thread;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one url into saveDir with several threads, each fetching its own byte range into the
 * same file. The constructor asks the server for the file's size.
 */
public class FileDownloader {

	private final String mUrl;
	private final File mSaveFile;
	private final int mThreadNum;
	private int mFileSize = -1;
	private volatile boolean mExit;

	public FileDownloader(Context context, String url, File saveDir, int threadNum) {
		mUrl = url;
		mThreadNum = Math.max(1, threadNum);
		String name = Uri.parse(url).getLastPathSegment();
		mSaveFile = new File(saveDir, TextUtils.isEmpty(name) ? "download" : name);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("HEAD");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				mFileSize = conn.getContentLength();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/** The size the server gave, or -1 when it gave none. */
	public int getFileSize() {
		return mFileSize;
	}

	/**
	 * Blocks until every thread is done. Throws when the size is unknown, a range fails or exit
	 * stopped the download.
	 */
	public void download(final DownloadProgressListener listener) throws Exception {
		if (mFileSize < 0) {
			throw new IOException("no file size for " + mUrl);
		}
		mSaveFile.getParentFile().mkdirs();
		RandomAccessFile file = new RandomAccessFile(mSaveFile, "rw");
		file.setLength(mFileSize);
		file.close();
		final AtomicInteger downloaded = new AtomicInteger();
		final Exception[] failure = new Exception[1];
		int block = (mFileSize + mThreadNum - 1) / mThreadNum;
		Thread[] threads = new Thread[mThreadNum];
		for (int i = 0; i < mThreadNum; i++) {
			final int start = i * block;
			final int end = Math.min(mFileSize, start + block) - 1;
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						downloadRange(start, end, downloaded, listener);
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			});
			threads[i].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		if (failure[0] != null) {
			throw failure[0];
		}
		if (mExit) {
			throw new InterruptedException("download stopped");
		}
	}

	private void downloadRange(int start, int end, AtomicInteger downloaded, DownloadProgressListener listener) throws IOException {
		if (start > end) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		RandomAccessFile file = new RandomAccessFile(mSaveFile, "rw");
		try {
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			int code = conn.getResponseCode();
			// A server that ignores Range answers 200 with the whole file, which only fits one range.
			if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && start == 0 && end == mFileSize - 1)) {
				throw new IOException("range " + start + "-" + end + " answered " + code);
			}
			file.seek(start);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			while (!mExit && (n = in.read(buffer)) != -1) {
				file.write(buffer, 0, n);
				// Reported under the lock so that the totals reach the listener in rising order.
				synchronized (downloaded) {
					listener.onDownloadSize(downloaded.addAndGet(n));
				}
			}
			in.close();
		} finally {
			file.close();
			conn.disconnect();
		}
	}

	public void exit() {
		mExit = true;
	}
}
