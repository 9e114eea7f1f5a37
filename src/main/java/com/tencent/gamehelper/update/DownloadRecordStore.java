package com.tencent.gamehelper.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamehelper.utils.ContextHolder;

/**
 * Progress of the update downloads (DownloadManager2), kept across restarts: for each url the
 * start offset of every download thread and whether the whole file has been downloaded
 * (status 1).
 */
public class DownloadRecordStore {

    private static final String PREFS_NAME = "update_download_record";
    private static final String KEY_OFFSET = "offset_";
    private static final String KEY_STATUS = "status_";

    private static volatile DownloadRecordStore sInstance;

    public static DownloadRecordStore getInstance() {
        if (sInstance == null) {
            synchronized (DownloadRecordStore.class) {
                if (sInstance == null) {
                    sInstance = new DownloadRecordStore();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return ContextHolder.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String offsetKey(int threadId, String url) {
        return KEY_OFFSET + threadId + "_" + url;
    }

    public synchronized int getDownloadOffset(int threadId, String url) {
        return prefs().getInt(offsetKey(threadId, url), 0);
    }

    public synchronized void saveDownloadOffset(int threadId, int offset, String url) {
        prefs().edit().putInt(offsetKey(threadId, url), offset).apply();
    }

    public synchronized void setDownloadStatus(String url, int status) {
        prefs().edit().putInt(KEY_STATUS + url, status).apply();
    }

    public synchronized boolean isDownloadComplete(String url) {
        return prefs().getInt(KEY_STATUS + url, 0) == 1;
    }

    /**
     * Forgets every offset and the status recorded for url.
     */
    public synchronized void remove(String url) {
        if (url == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        String suffix = "_" + url;
        for (String key : prefs().getAll().keySet()) {
            if ((key.startsWith(KEY_OFFSET) && key.endsWith(suffix)) || key.equals(KEY_STATUS + url)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
