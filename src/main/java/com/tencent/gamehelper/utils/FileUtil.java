/*
 * Static helpers for files on Android: choosing cache directories, creating, reading, writing,
 * copying, moving and deleting files, turning files into Uris other apps can open, decoding and
 * saving bitmaps, and exporting images and videos to the public gallery. Cache locations depend on
 * the external storage state and fall back to the internal cache of the context held by GameTools.
 * saveByteToFile and saveBitmapToSDFile both go through createNewFile, so the target starts empty
 * and its parent directories exist. The gallery exporters build on copyFile and the media scanner.
 * Most failures come back as false, null or an empty string instead of an exception, and the
 * methods at the end only forward to the main ones.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    private static final String LOG_DIRECTORY = "/log";

    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    /**
     * Checked by hasExternalStoragePermission before getCacheDirectory will use external storage.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION =
            "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String TAG = "FileUtil";

    /**
     * Appends path to the cache directory, so "img/a.png" becomes "<cacheDir>/img/a.png"; nothing
     * is created on disk. Unlike createCacheDirectory, a null external cache dir is not replaced
     * by the internal one, so the result is null in that case.
     */
    public static String createCachePath(String path) {
        String cacheDirPath = null;
        boolean sdCardExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // The internal cache is chosen only when storage is not mounted and is removable (or the
        // SDK is 8 or lower); non-removable unmounted storage still goes to the external branch.
        // Short-circuit evaluation means isExternalStorageRemovable, which needs API 9, is never
        // called on SDK 8 or lower.
        if (!sdCardExists && (Build.VERSION.SDK_INT <= 8 || Environment.isExternalStorageRemovable())) {
            cacheDirPath = GameTools.getInstance().getContext().getCacheDir().getPath();
        } else {
            try {
                File extDir = GameTools.getInstance().getContext().getExternalCacheDir();
                if (extDir != null) {
                    cacheDirPath = extDir.getPath();
                }
            } catch (Exception e) {
                // Any failure while asking for the external cache dir falls back to the internal
                // cache.
                cacheDirPath = GameTools.getInstance().getContext().getCacheDir().getPath();
                e.printStackTrace();
            }
        }

        if (cacheDirPath == null || TextUtils.isEmpty(cacheDirPath)) {
            return null;
        }

        return cacheDirPath + File.separator + path;
    }

    /**
     * Picks the directory the same way as createCachePath, but when getExternalCacheDir returns
     * null it uses the internal cache instead of giving up, so null comes back only if both
     * lookups yield nothing.
     */
    public static String createCacheDirectory() {
        String cacheDirPath = null;
        boolean sdCardExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExists && (Build.VERSION.SDK_INT <= 8 || Environment.isExternalStorageRemovable())) {
            cacheDirPath = GameTools.getInstance().getContext().getCacheDir().getPath();
        } else {
            try {
                File extDir = GameTools.getInstance().getContext().getExternalCacheDir();
                if (extDir != null) {
                    cacheDirPath = extDir.getPath();
                } else {
                    cacheDirPath = GameTools.getInstance().getContext().getCacheDir().getPath();
                }
            } catch (Exception e) {
                cacheDirPath = GameTools.getInstance().getContext().getCacheDir().getPath();
                e.printStackTrace();
            }
        }

        if (cacheDirPath == null || TextUtils.isEmpty(cacheDirPath)) {
            return null;
        }

        return cacheDirPath;
    }

    /**
     * Empties root recursively but leaves root itself in place. Returns at once when listFiles
     * gives null, which happens when root is not a directory or cannot be read. Results of delete
     * are ignored, so entries that cannot be removed stay and the loop carries on.
     */
    public static void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Recursing first empties the subdirectory, because File.delete removes a
                // directory only when it has no entries.
                deleteAllFiles(f);
                try {
                    f.delete();
                } catch (Exception e) {
                }
            } else {
                if (f.exists()) {
                    b.j(TAG, "deleteAllFiles, now delete path->" + f.getAbsolutePath() + " size->" + f.length());
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Returns true when the file existed before the call, even if delete itself then fails.
     * Returns false for a null or empty path or a missing file. File.length in the log gives 0 for
     * a missing file.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        b.j("FileUtil", "deleteFile, path->" + path + " size->" + file.length());
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }

    /**
     * With isNew false an existing file is deleted first, so the caller gets an empty file. With
     * isNew true an existing file is kept with its content. Missing parent directories are made.
     * Exceptions are swallowed, so the returned File may not exist on disk.
     */
    public static File createNewFile(String path, boolean isNew) {
        File file = new File(path);
        if (!isNew) {
            if (file.exists()) {
                file.delete();
            }
        }

        if (!file.exists()) {
            try {
                File dir = file.getParentFile();
                if (null != dir) {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }

                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Overwrites path with data. createNewFile with isNew false clears any old file first. true is
     * returned only after both write and flush succeed.
     */
    public static boolean saveByteToFile(byte data[], String path) {
        b.j("FileUtil", "saveByteToFile, path->" + path + " size->" + data.length);
        boolean result = false;
        File file = null;
        FileOutputStream fos = null;
        try {
            file = createNewFile(path, false);
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing sits outside the try so it still runs after a failed write.
        try {
            if (null != fos) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the whole file as bytes, or null when the file cannot be opened, since the array is
     * only allocated after the stream opens.
     */
    public static byte[] getByteFromFile(String path) {
        FileInputStream fin = null;
        DataInputStream dis = null;
        BufferedInputStream bis = null;
        byte bytes[] = null;
        try {
            File file = new File(path);
            b.j("FileUtil", "getByteFromFile, path->" + path + " size->" + file.length());
            fin = new FileInputStream(file);
            dis = new DataInputStream(fin);
            bis = new BufferedInputStream(dis);
            // The buffer is sized from file.length at this moment and cast to int, so a 3000-byte
            // file gets a 3000-byte array filled by one read call.
            bytes = new byte[(int) file.length()];
            bis.read(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fin) {
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (null != dis) {
                    dis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (null != bis) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    public static void cacheInFile(String name, String str, boolean external) {
        cacheInFile(name, str, external, false);
    }

    /**
     * Writes str to name inside a cache folder. The folder is DirManager.logDirectory() when
     * external is true and storage is mounted; otherwise it is the internal cache, also when
     * logDirectory returns null. append false replaces the content. A null name or str makes the
     * call do nothing.
     */
    public static void cacheInFile(String name, String str, boolean external, boolean append) {
        if (null == name || null == str) {
            return;
        }

        String cacheDirectory = null;
        if (external && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDirectory = DirManager.logDirectory();
        }
        File file = null;
        if (null == cacheDirectory) {
            file = new File(GameTools.getInstance().getContext().getCacheDir(), name);
        } else {
            file = new File(cacheDirectory, name);
        }

        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file, append);
            // Text is stored as GBK bytes, so readers must decode with GBK to get the same
            // characters back.
            fos.write(str.getBytes("GBK"));
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取缓存文件路径
     *
     * @param filename 文件名称
     * @return 文件缓存路径，文件不存在时返回 null
     */
    public static String getCachePath(String filename, boolean external) {
        // Resolves the folder exactly as cacheInFile does, so a file written with
        // cacheInFile(name, s, external) is found here with the same external flag while the
        // storage state stays the same.
        if (null == filename)
            return null;
        String path = null;
        String cacheDirectory = null;
        if (external && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDirectory = DirManager.logDirectory();
        }
        File file = null;
        if (null == cacheDirectory) {
            file = new File(GameTools.getInstance().getContext().getCacheDir(), filename);
        } else {
            file = new File(cacheDirectory, filename);
        }
        if (file.exists()) {
            path = file.getPath();
        }
        return path;
    }

    /**
     * Creates the external cache dir if needed and returns null when it is unavailable or mkdirs
     * fails.
     */
    private static File getExternalCacheDir(Context context) {
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null) {
            return null;
        }
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {

                return null;
            }
            try {
                // A .nomedia file tells the Android media scanner to skip this folder. It is
                // written only when the folder was just created, and a failure is ignored.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {

            }
        }
        return appCacheDir;
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/cache")</i> if card is mounted and app has appropriate permission. Else -
     * Android defines cache directory on device's file system.
     *
     * @param context Application context
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        // Fallback order: external cache (only with preferExternal, mounted storage and the write
        // permission), then context.getCacheDir(), then a hard-coded path under /data/data.
        File appCacheDir = null;
        String externalStorageState = "";
        // On a NullPointerException or IncompatibleClassChangeError the state stays "", which
        // fails the MEDIA_MOUNTED test below and so skips external storage.
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // Built from the package name only; this File is returned without being created.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission also grants when the calling process holds the permission,
        // not only this app.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * File.length gives 0 for a missing file, so a missing file and an empty one look the same
     * here.
     */
    public static long getFileLength(String fileName) {
        File file = new File(fileName);
        return file.length();
    }

    /**
     * Returns what follows the last dot, without the dot: "a.tar.gz" gives "gz", "noext" gives ""
     * and "name." gives "". Compare getFileExtension, which keeps the dot.
     */
    public static String getFileExt(String fileName) {
        int ext = fileName.lastIndexOf(".");
        if (ext < 0) {
            return "";
        }

        return fileName.substring(ext + 1, fileName.length());
    }

    /**
     * Returns the SHA-1 from DataUtil.getInputStreamSha1, or null when the file is missing or
     * cannot be opened.
     */
    public static String getFileSha1(String fileName) {
        String str = null;
        File file = new File(fileName);
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                str = DataUtil.getInputStreamSha1(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }


        return str;
    }

    /**
     * Any exception, such as a null path, is reported as false.
     */
    public static boolean isFileExist(String path) {
        try {
            File file = new File(path);
            b.j("FileUtil", "isFileExist, path->" + path + " size->" + file.length());
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLocalPath(String path) {
        if (null == path)
            return false;

        return path.startsWith("file://");
    }

    /**
     * Returns the path part of the Uri from getUriFromFile, or "" when no Uri could be made. On
     * API 24+ this is the FileProvider path, not the file-system path.
     */
    public static String getUriPathFromFile(Context context, File file) {
        Uri uri = getUriFromFile(context, file);
        if (null == uri) {
            return "";
        }

        return uri.getPath();
    }

    /**
     * Returns null for a null context or an empty path instead of building a Uri.
     */
    public static Uri getUriFromFilePath(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }

        return getUriFromFile(context, new File(path));
    }

    public static Uri getUriFromFile(Context context, File file) {
        Uri uri = null;
        if (null == file)
            return uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, getFileProviderString(context), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;

    }

    /**
     * A null context gives "" instead of throwing.
     */
    public static String getFileProviderString(Context context) {
        if (context == null) {
            return "";
        }
        // The authority must match the FileProvider declared in the manifest, e.g. package
        // "com.example" gives "com.example.pelmelix_wifi_file_provider".
        return context.getPackageName() + ".pelmelix_wifi_file_provider";
    }

    /**
     * Returns the resolver's stream only when it is a FileInputStream; any other stream is closed
     * and null is returned. The caller owns and must close a returned stream. A null context also
     * gives null.
     */
    public static FileInputStream getFileStreamFromUri(Context context, Uri uri) {
        FileInputStream fs = null;
        if (null == context)
            return fs;

        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in instanceof FileInputStream) {
                fs = (FileInputStream) in;
            } else {
                fs = null;
                if (in != null) {
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fs;
    }

    /**
     * Reads the whole file in 1 KB chunks and returns "" on any failure, so an error cannot be
     * told apart from an empty file.
     */
    public static String getFileContent(String fileName) {
        FileInputStream fi = null;
        ByteArrayOutputStream bos = null;
        byte[] buffer = null;
        try {
            int size = Long.valueOf(getFileLength(fileName)).intValue();
            fi = new FileInputStream(fileName);
            buffer = new byte[1024];
            bos = new ByteArrayOutputStream();
            for (int len; (len = fi.read(buffer)) != -1; ) {
                bos.write(buffer, 0, len);
            }
            byte[] data = bos.toByteArray();

            // ISO-8859-1 maps each byte to one char, so getBytes("ISO-8859-1") on the result gives
            // back the exact file bytes.
            return new String(data, Charset.forName("ISO-8859-1"));
        } catch (Exception exception) {
            exception.printStackTrace();

        } finally {
            if (null != fi) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Finds the smallest step n such that width*height*2/n is at most requestBytes, counting 2
     * bytes per pixel. A 1000x800 image gives 1,600,000 bytes; with requestBytes 500,000 the
     * integer divisions give 1,600,000, 800,000, 533,333 and 400,000, so the result is 4. Returns
     * 1 when the file cannot be opened.
     */
    public static int getSampleSize(String pix, int requestBytes) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(pix);
            BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            int bytes = outHeight * outWidth * 2;
            int mSampleSize = 1;
            // The step goes up by one each time, not by powers of two, so the result can be any
            // positive integer.
            while ((bytes / mSampleSize) > requestBytes) {
                mSampleSize++;
            }
            return mSampleSize;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 1;
    }

    /**
     * Returns null when the file is missing or decodeStream cannot decode it.
     */
    public static Bitmap getSDBitmap(String filepath) {
        Bitmap bitmap = null;
        File file = new File(filepath);
        if (file.exists()) {//若该文件存在
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 保存图片到文件
     *
     * @param picName 图片路径
     * @return 是否保存成功
     */
    public static boolean saveBitmapToSDFile(Bitmap bitmap, String picName, Bitmap.CompressFormat format) {
        boolean ret = false;

        try {
            OutputStream fout;
            // Called for its side effects: any old file is removed and parent directories are made
            // before the stream opens on the same path.
            File file = createNewFile(picName, false);
            fout = new FileOutputStream(picName);
            // Quality 80 is passed for every format; PNG is lossless and ignores it. The result is
            // what compress returns, and any exception leaves it false.
            ret = bitmap.compress(format, 80, fout);
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Creates a uniquely named IMG_<random>.jpg in DirManager.mvpDirectory(); createTempFile
     * throws IOException when that directory is missing. context is not read.
     */
    public static File createTmpFile(Context context) throws IOException {
        File storageDir = new File(DirManager.mvpDirectory());
        File file = File.createTempFile(JPEG_FILE_PREFIX, JPEG_FILE_SUFFIX, storageDir);
        return file;
    }

    /**
     * Shows a toast as a side effect whenever storage is not mounted, so callers must not show
     * their own message as well.
     */
    public static boolean isExtStorageAvailable() {
        boolean ready = true;
        // 不支持外部存储时弹出提示信息
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            String text = "未检测到SD卡，请插入后重试";
            TGTToast.showToast(GameTools.getInstance().getContext(), text, 0);
            ready = false;
        }
        return ready;
    }

    /**
     * 使用系统方式保存文件到相册
     *
     * @param srcFile
     * @param prefix  保存文件名的前缀
     * @param context
     * @param toast   保存成功后的提示语
     */
    public static void saveToAlbum(File srcFile, String prefix, Context context, String toast) {
    // 在保存前检查内存
        if (!isExtStorageAvailable()) {
            return;
        }
        String format = null;
        // ImageUtil.getImageFormat decides the path: "gif" is copied byte for byte, so the
        // animation is kept, and anything else goes through ImageInsertUtil.
        try {
            format = ImageUtil.getImageFormat(new FileInputStream(srcFile));
        } catch (IOException e) {
            b.a(TAG, e.getMessage());
            TGTToast.showToast(context, "保存失败！", 0);
            return;
        }
        if ("gif".equals(format)) {// 使用copyFile保存gif图片
            String fileName = prefix;
            if (!TextUtils.isEmpty(fileName)) {
                // Names are <Pictures>/<prefix><millis>.gif, or <Pictures>/<millis>.gif when
                // prefix is empty; the timestamp keeps repeated saves from overwriting each other.
                fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + "/" + fileName + System.currentTimeMillis();
            } else {
                fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + "/" + System.currentTimeMillis();
            }
            fileName += ".gif";
            if (!FileUtil.copyFile(srcFile.getAbsolutePath(), fileName)) {
                TGTToast.showToast(context, "保存失败！", 0);
                return;
            }
            // 通知系统添加文件到媒体库
            MediaScannerConnection.scanFile(context, new String[]{fileName},
                    null, (path, uri) -> {
                        // Called by the media scanner once scanning ends; uri is null when the
                        // file could not be added.
                        if (uri != null) {
                            b.a(TAG, "GIF added to media library: " + uri.toString());
                        } else {
                            b.a(TAG, "Failed to add GIF to media library.");
                        }
                    });

            // The success toast is shown right after the copy, without waiting for the scan
            // callback.
            TGTToast.showToast(context, toast, 0);
            return;
        }

        String imageName = prefix;
        if (TextUtils.isEmpty(imageName)) {
            imageName = "";
        }
        // A prefix "share" gives the name "share<millis>.jpg", and a null prefix gives
        // "<millis>.jpg".
        imageName += System.currentTimeMillis() + ".jpg";
        if (ImageInsertUtil.insertImage(context, srcFile.getAbsolutePath(), imageName, true)) {
            TGTToast.showToast(context, toast, 0);
        } else {
            TGTToast.showToast(context, "保存失败！", 0);
        }
    }

    /**
     * 复制文件到指定目录
     *
     * @param sourcePath 源文件路径，可带 file:// 前缀
     * @param desDir     目标目录
     * @return 目标文件路径，失败时返回空串
     */
    public static String copyToDir(String sourcePath, String desDir) {
        if (TextUtils.isEmpty(sourcePath)) {
            return "";
        }
        String realpath = sourcePath;
        if (realpath.startsWith("file://")) {
            realpath = realpath.replace("file://", "");
        }

        File file = new File(realpath);
        b.j("FileUtil", "copyToDir, path->" + realpath + " size->" + file.length() + " desDir->" + desDir);
        if (!file.exists()) {
            b.d("FileUtil", "src does not exist");
            return "";
        }

        String fileName = file.getName();
        String desPath = desDir + File.separatorChar + fileName;
        // When the source already sits at the target path the copy is skipped, so copyFile never
        // reads and truncates the same file.
        if (realpath.equals(desPath) || copyFile(realpath, desPath)) {
            return desPath;
        }

        return "";
    }

    /**
     * Keeps the dot, unlike getFileExt: "clip.mov" gives ".mov" and a name with no dot gives "".
     */
    private static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex >= 0) {
            return fileName.substring(dotIndex);
        } else {
            return "";
        }
    }

    /**
     * 使用系统方式保存视频到相册
     */
    public static void saveVideoToAlbum(File srcFile, String prefix, Context context, String toast) {
        // 在保存前检查内存
        if (!isExtStorageAvailable()) {
            return;
        }

        // The source extension is kept so the gallery copy has the same container type; ".mp4" is
        // the default when there is none.
        String fileExtension = getFileExtension(srcFile.getName());
        if (TextUtils.isEmpty(fileExtension)) {
            fileExtension = ".mp4";
        }
        String fileName = prefix;
        if (!TextUtils.isEmpty(fileName)) {
            // The target is <Movies>/<prefix><millis><ext>, or <Movies>/<millis><ext> when prefix
            // is empty.
            fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    + "/" + fileName + System.currentTimeMillis();
        } else {
            fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    + "/" + System.currentTimeMillis();
        }
        fileName += fileExtension;
        if (!FileUtil.copyFile(srcFile.getAbsolutePath(), fileName)) {
            TGTToast.showToast(context, "保存失败！", 0);
            return;
        }
        // 通知系统添加文件到媒体库
        MediaScannerConnection.scanFile(
                context,
                new String[]{fileName},
                null,
                (path, uri) -> {
                    b.a("FileUtil", "Video added to media library: " + (uri != null ? uri.toString() : "null"));
                });
        // As in saveToAlbum, the toast does not wait for the media scan callback.
        TGTToast.showToast(context, toast, 0);
    }

    /**
     * Copies path to destPath in 1024-byte reads. Missing parent directories and the target are
     * created first, and FileOutputStream truncates an existing target. A 3000-byte source needs
     * reads of 1024, 1024 and 952 bytes plus one final read, so the count is 4. Returns false for
     * a missing source or an I/O error.
     */
    public static boolean copyFile(String path, String destPath) {
        File src = new File(path);
        b.j("FileUtil", "copyFile, path->" + path + " size->" + src.length() + " descPath->" + destPath);
        if (!src.exists()) {
            b.d("FileUtil", "src does not exist");
            return false;
        }

        File dest = new File(destPath);
        if (!dest.exists()) {
            File destFile = new File(destPath);
            // Needs a parent in destPath; a bare file name with no directory gives a null parent
            // here.
            destFile.getParentFile().mkdirs();
            try {
                destFile.createNewFile();
            } catch (Exception e) {
                b.g(TAG, e);
                return false;
            }
        }

        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            int len = 1024;
            byte[] buf = new byte[len];
            int size = -1;
            long begin = System.currentTimeMillis();
            long count = 0;
            // the final, empty read is counted as well
            while (true) {
                size = fis.read(buf);
                count++;
                // Every 50th read, about 50 KB of progress at 1024 bytes each.
                if (count % 50 == 0) {
                    b.j("FileUtil", "copyFile, has read " + count + " times, " + len + " byte per time, path->" + path + " size->" + src.length() + " descPath->" + destPath);
                }
                // read returns -1 at end of stream; 0 is treated as the end too.
                if (size <= 0) {
                    b.j("FileUtil", "copyFile, copy finish, readCount->" + count + " usedTime->" + (System.currentTimeMillis() - begin) + " path->" + path + " size->" + src.length() + " descPath->" + destPath);
                    break;
                }
                fos.write(buf, 0, size);
            }
        } catch (IOException e) {
            b.g("FileUtil", e);
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    // Flushing before close ensures the last buffered bytes reach the target.
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        return true;
    }

    /**
     * Moves a regular file, replacing any target and making missing parent directories. A missing
     * source or a directory source returns false.
     */
    public static boolean moveFile(String sourcePath, String destinationPath) {
        File sourceFile = new File(sourcePath);
        File destinationFile = new File(destinationPath);

        if (!sourceFile.exists() || !sourceFile.isFile()) {
            b.d(TAG, "FileMove, 源文件不存在或不是文件。");
            return false;
        }

        // 确保目标目录存在
        File destinationDir = destinationFile.getParentFile();
        if (destinationDir != null && !destinationDir.exists()) {
            if (!destinationDir.mkdirs()) {
                b.d(TAG, "FileMove, 创建目标目录失败。");
                return false;
            }
        }

        // Files and Path need API 26, so older devices take the renameTo branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // SDK >= 26: 使用 Files.move
            try {
                Path sourcePathObj = sourceFile.toPath();
                Path destinationPathObj = destinationFile.toPath();
                // REPLACE_EXISTING overwrites a file already at the target instead of failing.
                Files.move(sourcePathObj, destinationPathObj, StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (IOException e) {
                b.d(TAG, "FileMove, 文件移动失败 (Files.move): " + e.getMessage());
                return false;
            }
        } else {
            // SDK < 26: 使用 renameTo
            b.d(TAG, "FileMove, 当前系统版本较低，使用 renameTo 方法。");
            // renameTo may fail when the target exists, so it is deleted first; renameTo reports
            // failure as false, for example across file systems, instead of throwing.
            if (destinationFile.exists()) {
                if (!destinationFile.delete()) {
                    b.d(TAG, "FileMove, 无法删除已存在的目标文件。");
                    return false;
                }
            }
            return sourceFile.renameTo(destinationFile);
        }
    }

    /**
     * This and the methods below only forward to the implementations above with the same
     * arguments.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return saveBitmapToSDFile(bitmap, path, format);
    }

    public static File createImageFile(Context context) throws IOException {
        return createTmpFile(context);
    }

    public static FileInputStream openUriAsFileStream(Context context, Uri uri) {
        return getFileStreamFromUri(context, uri);
    }

    public static byte[] readFile(String path) {
        return getByteFromFile(path);
    }

    public static boolean writeFile(byte[] data, String path) {
        return saveByteToFile(data, path);
    }

    /** The app's cache folder for files (see {@link #createCacheDirectory()}). */
    public static String getCacheDirPath() {
        return createCacheDirectory();
    }

    public static Uri getUriForFile(Context context, File file) {
        return getUriFromFile(context, file);
    }
}
