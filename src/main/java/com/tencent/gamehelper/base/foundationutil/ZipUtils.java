package com.tencent.gamehelper.base.foundationutil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder into a zip file and unpacks a zip file into a folder.
 */
public class ZipUtils {

    /** STORED packs files as they are; DEFLATED compresses them. */
    public enum ZipMode {
        STORED, DEFLATED
    }

    /** Packs every file under the folder, with paths relative to it. */
    public static void zipFolder(String srcFolder, String zipPath, ZipMode mode) throws IOException {
        File root = new File(srcFolder);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)));
        try {
            out.setMethod(mode == ZipMode.STORED ? ZipOutputStream.STORED : ZipOutputStream.DEFLATED);
            addFolder(out, root, "", mode);
        } finally {
            out.close();
        }
    }

    private static void addFolder(ZipOutputStream out, File folder, String prefix, ZipMode mode) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                addFolder(out, file, name + "/", mode);
                continue;
            }
            byte[] data = readAll(new FileInputStream(file));
            ZipEntry entry = new ZipEntry(name);
            if (mode == ZipMode.STORED) {
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setSize(data.length);
                entry.setCompressedSize(data.length);
                entry.setCrc(crc.getValue());
            }
            out.putNextEntry(entry);
            out.write(data);
            out.closeEntry();
        }
    }

    /**
     * Unpacks the zip file into the folder; entries that would land outside it are skipped.
     * False when the file cannot be read or written.
     */
    public static boolean unZipFile(String zipPath, String destFolder) {
        ZipInputStream in = null;
        try {
            File dest = new File(destFolder);
            String destRoot = dest.getCanonicalPath();
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                String path = target.getCanonicalPath();
                if (!path.equals(destRoot) && !path.startsWith(destRoot + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
