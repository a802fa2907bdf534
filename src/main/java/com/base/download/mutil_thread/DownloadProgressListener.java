/*
 * Package-private callback reporting download progress as an int size.
 */
package com.base.download.mutil_thread;

interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
