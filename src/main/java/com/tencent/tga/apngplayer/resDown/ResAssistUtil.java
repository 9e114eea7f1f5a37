/*
 * Computes where downloaded resources are cached, what they are named, and MD5 checksums of
 * strings and files. The cache folder is tga/res/.nomedia under the app's external cache, or under
 * the internal cache when there is no external one. Files in it are named by the uppercase MD5 hex
 * of their source URL plus a .mp4 or .png suffix, so one URL maps to one file name. checkCahceSize
 * trims that folder through AssistUtil, and getFileMD5 gives the lowercase hex digest of a file's
 * contents.
 */
package com.tencent.tga.apngplayer.resDown;

import android.content.Context;
import android.net.Uri;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.tga.apngplayer.assist.AssistUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class ResAssistUtil {
    /**
     * Default cap in bytes, used when the caller passes a size below 1.
     */
    public static final long MAX_SIZE = 20000000L;
    /**
     * A checkSize below 1 selects MAX_SIZE as the cap, otherwise checkSize is the cap, and the
     * overshoot goes to cleanDir: a 25,000,000-byte folder with checkSize 0 passes 5,000,000.
     */
    public static void checkCahceSize(File path, long checkSize) {
        long fileSize = AssistUtil.getDirSize(path);
        if (checkSize < 1 && fileSize >= MAX_SIZE) {
            AssistUtil.cleanDir(path, fileSize - MAX_SIZE);
        } else if (checkSize > 0 && fileSize >= checkSize) {
            AssistUtil.cleanDir(path, fileSize - checkSize);
        }
    }


    private ResAssistUtil() {
    }

    public static File getWorkingDir(Context context) {
        File workingDir = null;
        if (context != null) {
            File path = context.getExternalCacheDir();
            if(null == path) {
                path = context.getCacheDir();
            }
            if(null != path){
                workingDir = new File(String.format("%s/tga/res/.nomedia", path.getPath()));
                if (!workingDir.exists()) {
                    workingDir.mkdirs();
                }
            }
        }
        return workingDir;
    }

    /**
     * The suffix follows the URI's ending, and if hashing throws, the URI's last path segment
     * becomes the name instead. Returns null when no working directory exists.
     */
    public static File getCopiedFile(Context context, String uri) {
        File file = null;
        String md7FileName = null;
        try {
            if (uri.endsWith(".mp4")) {
                md7FileName = String.format("%s.mp4", ResAssistUtil.md5(uri));
            } else if (uri.endsWith(".png")) {
                md7FileName = String.format("%s.png", ResAssistUtil.md5(uri));
            }
        } catch (Exception e) {
            md7FileName = Uri.parse(uri).getLastPathSegment();
        }
        File workingDir = getWorkingDir(context);
        if (workingDir != null && workingDir.exists()) {
            file = new File(workingDir, md7FileName);
        }
        return file;
    }

    public static String md5(String str) throws Exception {
        byte[] bytes = MessageDigest.getInstance("md5").digest(str.getBytes("utf-8"));
        return bytesToHex(bytes);
    }

    /**
     * Unlike getCopiedFile, this gives any URL not ending in .mp4 a .png name, and it returns the
     * empty string if hashing fails.
     */
    public static String getLocalURL(String resURL) {
        String localURL = "";
        try {
            if (resURL.endsWith(".mp4")) {
                localURL = String.format("%s.mp4", ResAssistUtil.md5(resURL));
            } else {
                localURL = String.format("%s.png", ResAssistUtil.md5(resURL));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return localURL;
    }




    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Writes each byte as two uppercase hex digits, high nibble first: for 0xA7, v is 167, 167 >>>
     * 4 is 10 giving 'A', and 167 & 0x0F is 7 giving '7'.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Feeds the file to the digest in 1 KB chunks. Returns null for a path that is not a regular
     * file, or when reading fails.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {return null;}
        MessageDigest digest;
        FileInputStream in;
        byte mBuffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(mBuffer, 0, 1024)) != -1) {
                digest.update(mBuffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return bytes2HexString(digest.digest());
    }

    /**
     * 字节数组转化为小写16进制字符串
     */
    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // The & 0xFF stops negative bytes from sign-extending, and single digits are padded,
            // so 0x05 gives "05" rather than "5".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toLowerCase();
        }
        return ret;
    }

}
