package com.tencent.gamehelper.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the image cache (Glide's disk cache and memory cache).
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil sInstance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return sInstance;
    }

    /** Clears the disk cache (run this off the main thread) and the memory cache. */
    public void clearImageAllCache(final Context context) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        } else {
            Glide.get(context).clearDiskCache();
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearMemory();
                }
            });
        }
    }

    /** The disk cache size as text, e.g. "12.3MB". */
    public String getCacheSize(Context context) {
        File dir = context == null ? null : Glide.getPhotoCacheDir(context);
        double mb = folderSize(dir) / 1024.0 / 1024.0;
        return String.format(Locale.US, "%.1fMB", mb);
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
