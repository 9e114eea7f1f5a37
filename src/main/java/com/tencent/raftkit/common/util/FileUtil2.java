/*
 * File helpers for copying by channel or stream, recursive delete and size, type checks by
 * extension or path, filename validation, text writing, sharing through a chooser, and zip packing
 * and unpacking. zipFiles walks each source with the recursive addToZip, naming entries relative
 * to the source's parent directory via stripBasePath and excluding the zip file itself. unzip
 * reads entries in order, sending directories to ensureDirectory and files to extractEntry, which
 * consumes the current entry's bytes. copyStream is shared by zipping and leaves closing to
 * callers. Several methods log failures and report them through return values instead of throwing.
 */
package com.tencent.raftkit.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import com.tencent.raftkit.common.log.Logger2;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil2 {
    /**
     * 重置VM策略，使分享文件时不因file URI而出错
     */
    private static void allowFileUriExposure() {
        // Installs a freshly built VmPolicy with no detections enabled, replacing any VM policy
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder =  new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * 创建一个File到另一个File的三方channel拷贝
     *
     * @param srcFile    源文件
     * @param targetFile 目标文件
     */
    public static void copyFile(File srcFile, File targetFile) throws IOException {
        FileChannel fic = null;
        FileChannel toc = null;
        try {
            // The whole source size is requested in one transferFrom call, and FileOutputStream
            // truncates the target first. Both channels are closed in finally, source first; if
            // opening the target fails, only the source channel exists to close.
            fic = new FileInputStream(srcFile).getChannel();
            toc = new FileOutputStream(targetFile).getChannel();
            toc.transferFrom(fic, 0, fic.size());
        } finally {
            if (fic != null) {
                fic.close();
            }
            if (toc != null) {
                toc.close();
            }
        }
    }

    /**
     * 将输入流拷贝到输出流，不关闭流，由调用者负责关闭
     * @param inputStream 输入流
     * @param outputStream 输出流
     * @throws IOException e
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int bufferReadLen;
        // read returns -1 at end of stream; the same 8 KB buffer is reused for every chunk, and
        // neither stream is flushed or closed here.
        while ((bufferReadLen = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, bufferReadLen);
        }
    }

    /**
     * 递归删除所有文件和文件夹
     *
     * @param file file or directory
     * @return 是否删除成功 true: 删除成功 false: 删除失败
     */
    public static boolean deleteRecursively(final File file) throws IOException {
        // Directory links are not descended into, so only the link itself is removed, not its
        // target's contents. Child results are ignored; the return value is just whether this path
        // was deleted, which fails for a directory whose children could not all be removed.
        if (file.isDirectory() && !isSymbolicLink(file)) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
        }

        return file.delete();
    }

    /**
     * 获取指定File文件总大小
     *
     * @param file File
     * @return 文件大小
     */
    public static long getTotalSize(File file) {
        if (file.isDirectory()) {
            long size = 0L;
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be listed, which counts as size 0.
            if (children == null) {
                return 0;
            }
            for (File f : children) {
                try {
                    // Links are skipped so their targets are not counted; an IOException from the
                    // link check leaves that child out of the total.
                    if (isSymbolicLink(f)) {
                        // skip symbolic link
                        continue;
                    }
                    size += getTotalSize(f);
                    // A negative running total is treated as long overflow and reported as -1L.
                    if (size < 0) {
                        return -1L;
                    }
                } catch (IOException ignore) {

                }
            }
            return size;
        } else {
            // For a plain file this is its byte length; for a path that does not exist File.length
            // gives 0.
            return file.length();
        }
    }

    private static String stripBasePath(String path, String base) {
        // Requires path to start with base. For base "/data/logs/" and path "/data/logs/a/b.txt"
        // the result is "a/b.txt". zipFiles catches the IllegalStateException and deletes the
        // partial zip.
        if (!path.startsWith(base)) {
            throw new IllegalStateException("base not match");
        }
        return path.substring(base.length());
    }

    /**
     * 获取文件扩展名
     *
     * @param file file
     * @return 文件扩展名
     */
    public static String getFileExtension(File file) {
        if ((file == null) || !file.exists()) {
            return "";
        }
        String fileName = file.getName();

        // Takes the text after the last dot, lowercased with the default locale: "a.tar.GZ" gives
        // "gz", and a name without a dot yields the whole name, so "README" gives "readme".
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());
    }

    /**
     * 确保给定的目录存在，不存在则创建。
     *
     * @param dir 目录
     * @throws IOException io错误
     */
    protected static void ensureDirectory(File dir)
            throws IOException {
        // mkdirs also returns false when the path already exists as a regular file, which then
        // fails with IOException.
        if (dir.isDirectory()) {
            // 该目录至少已经存在，我们完成了
            return;
        }
        // 否则尝试创建目录
        if (!dir.mkdirs()) {
            // 出事了
            throw new IOException("Failed to create directory " + dir);
        }
    }

    /**
     * 将压缩文件中当前项目的内容写入目标文件。
     *
     * @param zip 要提取的项目
     * @param tgt 将项目提取到的文件
     * @throws IOException io错误
     */
    protected static void extractEntry(byte[] buffer, ZipInputStream zip, File tgt)
            throws IOException {
        int bytesRead;
        // unzip builds tgt as targetRootPath plus separator plus entry name, so it always has a
        // parent here.
        File tgtDir = tgt.getParentFile();
        if (tgtDir.isDirectory()) {
            // 目录已经存在，继续拷贝内容
        } else if (tgtDir.mkdirs()) {
            // 创建目录成功
        } else {
            // 并发、权限或实际I / O问题导致的目录创建失败
            throw new IOException("Failed to create directory " + tgtDir);
        }
        OutputStream os = new FileOutputStream(tgt);
        try {
            // Reads only the current zip entry: ZipInputStream.read returns -1 at the entry's end,
            // leaving the stream ready for the next getNextEntry. unzip passes one shared buffer
            // for all entries.
            while ((bytesRead = zip.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }
        } finally {
            os.close();
        }
    }

    /**
     * 通过文件路径判断是否为数据库文件
     *
     * @param file file
     * @return 是否为数据库文件
     */
    public static boolean isDatabaseFile(File file) {
        if (file == null) {
            return false;
        }
        String parent = file.getParent();
        // Only the parent path suffix "/databases", the usual Android database directory, is
        // checked; the file need not exist or be a database.
        return parent != null && parent.endsWith("/databases");
    }

    /**
     * Characters rejected by isInvalidFileNameChar; control characters and spaces are not in the
     * list.
     */
    private static final char[] INVALID_CHARS = {'\\', '/', ':', '*', '?', '\"', '<', '>', '|',};

    /**
     * 判断字符是否为文件名不允许的字符
     *
     * @param ch ch
     * @return boolean
     */
    public static boolean isInvalidFileNameChar(char ch) {
        for (int i = INVALID_CHARS.length - 1; i >= 0; i--) {
            if (INVALID_CHARS[i] == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断文件是否为图片格式
     *
     * @param file file
     * @return 是否为图片格式
     */
    public static boolean isImageFile(File file) {
        if (file == null) {
            return false;
        }
        String postfix = FileUtil2.getFileExtension(file);

        // Compares against the lowercased extension, so "PHOTO.JPG" matches; a missing file has an
        // empty extension and never matches.
        return "jpg".equals(postfix) ||
                "jpeg".equals(postfix) ||
                "png".equals(postfix) ||
                "bmp".equals(postfix);
    }

    /**
     * 判断文件名是否有效
     *
     * @param fileName 文件名
     * @return 文件名是否有效
     */
    public static boolean isValidFileName(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }

        // Scans from the end and rejects on the first forbidden character: "a:b.txt" fails at the
        // colon, while a name made only of spaces or dots passes.
        for (int i = fileName.length() - 1; i >= 0 ; i--) {
            if (FileUtil2.isInvalidFileNameChar(fileName.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断文件是否为符号链接
     *
     * @param file the File to check
     * @return true if the file is a symbolic link
     * @throws IOException if an I/O error occurs
     */
    public static boolean isSymbolicLink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        // Only the parent is canonicalised, so links in parent directories do not count and only
        // the last name component is tested. With /tmp/link pointing to /data/real, the rebuilt
        // file is /tmp/link, its canonical file is /data/real, and the result is true.
        if (file.getParent() != null) {
            file = new File(file.getParentFile().getCanonicalFile(), file.getName());
        }

        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }

    /**
     * 判断文件是否为视频格式
     *
     * @param file file
     * @return 文件是否为视频格式
     */
    public static boolean isVideoFile(File file) {
        if (file == null) {
            return false;
        }
        String postfix = FileUtil2.getFileExtension(file);

        // Same lowercased-extension rule as isImageFile, over four video extensions.
        return "3gp".equals(postfix) ||
                "mp4".equals(postfix) ||
                "mkv".equals(postfix) ||
                "webm".equals(postfix);
    }

    private static boolean addToZip(File file, String base, ZipOutputStream zipOutputStream, List<File> except, boolean packEmptyDir)
            throws IOException {
        // zipFiles passes the zip being written here, so a source directory that holds the output
        // does not pack the growing archive into itself. Matching uses File.equals on path names.
        if (except != null && !except.isEmpty()
                && except.contains(file)) {
            Logger2.info("FileUtil", "skip " + file.getAbsolutePath());
            return false;
        }
        if (!file.canRead()) {
            Logger2.info("FileUtil", "can not read " + file.getAbsolutePath());
            return false;
        }
        if (file.isFile()) {
            // 处理文件
            FileInputStream fileInputStream = null;
            long len = file.length();
            // The entry name is the path below base, so entries keep the directory layout relative
            // to the source's parent, and the entry carries the file's modification time.
            String path = stripBasePath(file.getAbsolutePath(), base);
            Logger2.debug("FileUtil", "put path=" + path);
            ZipEntry zipEntry = new ZipEntry(path);
            zipEntry.setTime(file.lastModified());
            zipEntry.setSize(len);
            zipOutputStream.putNextEntry(zipEntry);
            fileInputStream = new FileInputStream(file);
            try {
                copyStream(fileInputStream, zipOutputStream);
            } finally {
                fileInputStream.close();
            }
            zipOutputStream.closeEntry();
            return true;
        } else if (file.isDirectory()) {
            // 处理目录
            File[] sub = file.listFiles();
            // A null listing is treated like an empty directory. An empty directory gets an entry
            // whose name ends in "/" only when packEmptyDir is set.
            if (sub == null || sub.length == 0) {
                // 空目录
                if (packEmptyDir) {
                    String path = stripBasePath(file.getAbsolutePath(), base) + "/";
                    Logger2.debug("FileUtil", "put dir=" + path);
                    ZipEntry zipEntry = new ZipEntry(path);
                    zipOutputStream.putNextEntry(zipEntry);
                    zipOutputStream.closeEntry();
                    return true;
                }
                return false;
            }
            // A non-empty directory reports true if at least one descendant produced an entry; it
            // never gets an entry of its own.
            boolean packed = false;
            for (File f : sub) {
                boolean result = addToZip(f, base, zipOutputStream, except, packEmptyDir);
                if (result) {
                    packed = true;
                }
            }
            return packed;
        } else {
            Logger2.info("FileUtil", "Invalid file type " + file.getAbsolutePath());
            return false;
        }
    }

    /**
     * 将字符串保存到文件中
     *
     * @param file 要保存到文件
     * @param content 文件内容字符串
     * @param append 是否续尾写，false表示覆盖原文件
     */
    public static void writeTextFile(File file, String content, boolean append) {
        try {
            File parentFile = file.getParentFile();
            // The mkdirs result is not checked; a failure shows up as the IOException from
            // FileWriter, which is logged and swallowed like any write error, so callers get no
            // failure signal.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            BufferedWriter output = new BufferedWriter(new FileWriter(file, append));
            try {
                output.write(content);
                output.flush();
            } finally {
                output.close();
            }
        } catch (IOException e) {
            Logger2.debugWithThrowable("FileUtil", "saveFile e", e);
            e.printStackTrace();
        }
    }

    /**
     * 分享一个文件
     *
     * @param context 上下文
     * @param file file
     */
    public static void shareFile(Context context, File file) {
        if (file != null && file.isFile()) {
            try {
                // IllegalArgumentException comes from FileProvider via AppUtil.getFileUri, and
                // ActivityNotFoundException when no activity can handle the chooser; both are
                // logged only.
                allowFileUriExposure();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, AppUtil.getFileUri(context, file));
                share.setType("*/*");
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the Application start
                // the chooser.
                context.startActivity(Intent.createChooser(share, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (IllegalArgumentException | ActivityNotFoundException e) {
                Logger2.errorWithThrowable("FileUtil", "shareFile error", e);
            }
        }
    }

    /**
     * 提取zip文件中的所有文件
     *
     * @param fileName ZIP文件路径
     * @param targetRootPath 解压到指定目录
     * @return int 0：成功， -1：异常
     */
    public static int unzip(String fileName, File targetRootPath) {
        int result = -1;
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(new FileInputStream(fileName));
            ZipEntry entry;
            File tgt;
            byte[] buffer = new byte[1024];
            while ((entry = zip.getNextEntry()) != null) {
                String path = entry.getName();
                // Entries whose name contains "../" are skipped instead of extracted; the rest are
                // placed under targetRootPath by plain string concatenation.
                if (path == null || path.contains("../")) {
                    continue;
                }
                tgt = new File(targetRootPath + File.separator + path);
                if (entry.isDirectory()) {
                    ensureDirectory(tgt);
                } else {
                    extractEntry(buffer, zip, tgt);
                }
            }
            // result becomes 0 only after every entry is processed. Any Throwable, errors
            // included, leaves -1 and keeps the files already extracted. The second close in
            // finally is tolerated by ZipInputStream.
            zip.closeEntry();
            zip.close();

            result = 0;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 压缩文件
     *
     * @param srcFiles 要压缩的文件集
     * @param zipFile 压缩目标
     * @param packEmptyDir 是否打包空目录
     */
    public static boolean zipFiles(List<File> srcFiles, File zipFile, boolean packEmptyDir) {
        boolean packed = false;
        try {
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
                for (File file : srcFiles) {
                    File parent = file.getParentFile();
                    // Each source's base is its parent's absolute path plus "/", so source
                    // /data/logs/app is stored under "app/". A source with no parent gets base
                    // "/".
                    boolean result = addToZip(file, (parent != null ? parent.getAbsolutePath() : "") + "/", zipOutputStream, Collections.singletonList(zipFile), packEmptyDir);
                    if (result) {
                        packed = true;
                    }
                }
            }
            // The try-with-resources has already closed the stream here. An archive with no
            // entries is removed and false is returned. An IOException, or the
            // IllegalStateException from stripBasePath, also deletes the partial zip and returns
            // false.
            if (!packed) {
                // 没有内容，删之
                Logger2.info("FileUtil", "nothing packed");
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }
        } catch (IOException | IllegalStateException e) {
            if (zipFile.exists()) {
                zipFile.delete();
            }
            return false;
        }
        return packed;
    }
}
