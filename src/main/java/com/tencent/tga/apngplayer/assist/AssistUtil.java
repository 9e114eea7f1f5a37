package com.tencent.tga.apngplayer.assist;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File helpers of the APNG resource cache.
 */
public class AssistUtil {

    private AssistUtil() {
    }

    /** Total size in bytes of the files under dir, 0 for a missing directory. */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes the least recently modified files under dir until at least bytesToFree bytes are
     * gone (or no file is left).
     */
    public static void cleanDir(File dir, long bytesToFree) {
        if (dir == null || bytesToFree <= 0) {
            return;
        }
        List<File> files = new ArrayList<>();
        collectFiles(dir, files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long freed = 0;
        for (File file : files) {
            if (freed >= bytesToFree) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                freed += length;
            }
        }
    }

    private static void collectFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
