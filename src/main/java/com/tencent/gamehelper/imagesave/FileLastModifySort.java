package com.tencent.gamehelper.imagesave;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by last-modified time, so cache trimming removes the least recently
 * used files first (reads touch the time stamp).
 */
public class FileLastModifySort implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
