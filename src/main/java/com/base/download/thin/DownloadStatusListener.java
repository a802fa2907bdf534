/*
 * Callbacks for one download, identified by its id: completion, failure with a code and message,
 * and byte progress.
 */
package com.base.download.thin;

public interface DownloadStatusListener {
        void onDownloadComplete(int id);

        void onDownloadFailed(int id, int errorCode, String errorMessage);

        void onProgress(int id, long downloadedBytes, long totalBytes, int progress);
    }
