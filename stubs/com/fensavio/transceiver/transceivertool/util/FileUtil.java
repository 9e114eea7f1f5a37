// Stand-in for FileUtil of the transceiver (network-diagnosis task) SDK the app's older SysLogTask copy is written against (com.fensavio.transceiver), which is not served:
// the file operations the task uses, on java.io.File.
package com.fensavio.transceiver.transceivertool.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** The folder path without a trailing separator; "" for null. */
    public static String resolveDir(String dir) {
        if (dir == null) {
            return "";
        }
        String d = dir;
        while (d.length() > 1 && d.endsWith(File.separator)) {
            d = d.substring(0, d.length() - 1);
        }
        return d;
    }

    /** True when the folder exists afterwards. */
    public static boolean mkdirs(String dir) {
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    /** Size in bytes of a file, or of all files under a folder; 0 when absent. */
    public static long fileSize(String path) {
        return size(new File(path));
    }

    private static long size(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += size(c);
            }
        }
        return total;
    }

    /** True when the file is gone afterwards. */
    public static boolean deleteFile(String path) {
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    /** Copies a file, or a folder with everything under it, to dest. */
    public static boolean copyFile(String src, String dest) {
        try {
            copy(new File(src), new File(dest));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("cannot create " + dest);
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File c : children) {
                    copy(c, new File(dest, c.getName()));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
