/*
 * Stores string content as files at FileUtils paths, either as plain data files or as cache files
 * whose names carry a suffix that Formater.DF formats from the current date. Each write deletes
 * the old file first and writes the string's bytes in the platform default charset. If writing
 * fails, it removes the partial file. The lazily created singleton's synchronized methods
 * serialise reads and writes.
 */
package com.ixraren.lockscreen.manager;

import com.ixraren.lockscreen.utils.FileUtils;
import com.ixraren.lockscreen.utils.Formater;
import com.base.utils.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CacheManager {

    private static CacheManager INSTANCE;

    private CacheManager() {

    }

    public static CacheManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CacheManager();
                }
            }
        }
        return INSTANCE;
    }

    public boolean dataFileExist(String filename) {
        String filepath = FileUtils.getDataPath(filename);
        return FileUtils.exist(filepath);
    }

    public synchronized void saveDataFile(String filename, String content) {
        FileOutputStream out = null;
        String filepath = FileUtils.getDataPath(filename);
        // Deleting first means a failed open or write leaves no file rather than the old content.
        FileUtils.deleteFile(filepath);

        try {
            out = new FileOutputStream(filepath);
            out.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.deleteFile(filepath);
        } finally {
            StreamUtils.closeSilently(out);
        }
    }

    public synchronized String getDataFile(String filename) {
        return FileUtils.getFileContent(FileUtils.getDataPath(filename));
    }

    public synchronized void saveCachedFile(String filename, String content) {
        FileOutputStream out = null;
        // The suffix is computed anew on each call, so once the formatted date changes, reads look
        // up a different name and miss files written earlier.
        String filepath = FileUtils.getCachedPath(filename + "_" + Formater.DF.format(new Date()));
        FileUtils.deleteFile(filepath);

        try {
            out = new FileOutputStream(filepath);
            out.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFile(filepath);
        } finally {
            StreamUtils.closeSilently(out);
        }
    }

    public synchronized String getCachedFile(String filename) {
        String content;
        try {
            // Any exception while building the path or reading the file becomes an empty string.
            content = FileUtils.getFileContent(FileUtils.getCachedPath(filename + "_" + Formater.DF.format(new Date())));
        } catch (Exception e) {
            content = "";
            e.printStackTrace();
        }
        return content;
    }
}
