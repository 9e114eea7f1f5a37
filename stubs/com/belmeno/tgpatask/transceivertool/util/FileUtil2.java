// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil2 {

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getAppDir(Context context) {
        return getFilesDir(context);
    }

    public static String getAppRootPath(Context context) {
        return getFilesDir(context);
    }

    public static String getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getStorageDir(Context context) {
        return getRootDir(context);
    }

    public static boolean createDir(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean createFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            return true;
        }
        File parent = f.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            return f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File f = new File(path);
        return !f.exists() || f.delete();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static byte[] readFileBytes(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileText(String path) {
        byte[] data = readFileBytes(path);
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public static boolean writeFile(String path, String content) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean zipFile(String src, String zipPath) {
        return zip(new File(src), zipPath);
    }

    public static boolean zipFolder(String srcDir, String zipPath) {
        return zip(new File(srcDir), zipPath);
    }

    private static boolean zip(File src, String zipPath) {
        if (!src.exists()) {
            return false;
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(zos, src, src.getName());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void add(ZipOutputStream zos, File f, String name) throws IOException {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    add(zos, c, name + "/" + c.getName());
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                zos.write(buf, 0, n);
            }
        }
        zos.closeEntry();
    }
}
