/*
 * Finds a picture's format from its first four bytes: they are turned into hex and checked against
 * known leading signatures. The result is one of the TYPE_ strings, TYPE_UNKNOWN when nothing
 * matches, or null when nothing could be read. The byte-array and FileInputStream overloads share
 * this chain through bytesToHexString. The remaining methods forward size, album-path and
 * InputStream format lookups to FileTypeUtil and PhotoPickUtil.
 */
package com.tencent.gamehelper.utils;

import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtil {
    public static final String TYPE_PNG = "png";
    public static final String TYPE_JPG = "jpg";
    public static final String TYPE_GIF = "gif";
    public static final String TYPE_BMP = "bmp";
    public static final String TYPE_UNKNOWN = "unknown";

    /**
     * 判断文件格式
     * 固定4位，在此需要注意，部分图片有不同的格式，bmp比较明显，其它仅供参考
     * @param buffer 字节数组
     * @return 格式
     */
    public static String getImageFormat(byte[] buffer) {
        // Fewer than four bytes gives null, not TYPE_UNKNOWN, so callers must handle both.
        if (buffer == null || buffer.length < 4) {
            return null;
        }

        // Only the first four bytes are copied, so a whole-file buffer is checked by its header
        // alone.
        byte[] bytes = new byte[4];
        bytes[0] = buffer[0];
        bytes[1] = buffer[1];
        bytes[2] = buffer[2];
        bytes[3] = buffer[3];

        try {
            String type = bytesToHexString(bytes);
            if (null == type) {
                return null;
            }

            // Integer.toHexString produces lowercase digits, so the string is upper-cased to match
            // the upper-case patterns.
            type = type.toUpperCase();
            // Checks run from longest pattern to shortest, with the two-byte BMP prefix last.
            // Example: bytes FF D8 FF E0 give "FFD8FFE0", which contains "FFD8FF", so the result
            // is jpg.
            if (type.contains("FFD8FF")) {
                return TYPE_JPG;
            } else if (type.contains("89504E47")) {
                return TYPE_PNG;
            } else if (type.contains("47494638")) {
                return TYPE_GIF;
            } else if (type.contains("424D")) {
                return TYPE_BMP;
            } else {
                return TYPE_UNKNOWN;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断文件格式
     * 固定4位，在此需要注意，部分图片有不同的格式，bmp比较明显，其它仅供参考
     * @param fis 文件输入流，读取后关闭
     * @return 格式
     */
    public static String getImageFormat(FileInputStream fis) {
        if (fis == null) {
            return null;
        }
        // The stream is closed in finally whether or not the read succeeds, so the caller must not
        // use it afterwards.
        byte[] bytes = new byte[4];
        try {
            fis.read(bytes, 0, 4);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        String type = bytesToHexString(bytes);
        if (null == type) {
            return null;
        }

        type = type.toUpperCase();
        if (type.contains("FFD8FF")) {
            return TYPE_JPG;
        } else if (type.contains("89504E47")) {
            return TYPE_PNG;
        } else if (type.contains("47494638")) {
            return TYPE_GIF;
        } else if (type.contains("424D")) {
            return TYPE_BMP;
        } else {
            return TYPE_UNKNOWN;
        }
    }

    /**
     * Each byte is masked with 0xFF to get 0–255 instead of a negative int, then padded to two
     * digits, so four bytes always give eight characters. Example: 0x0A gives "a", padded to "0a";
     * byte -1 gives 255, which gives "ff".
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /** {width, height} of the picture at the path; see {@link FileTypeUtil#getImageSize}. */
    public static int[] getImgSize(String path) {
        return FileTypeUtil.getImageSize(path);
    }

    public static String getPicType(FileInputStream fis) {
        // Same result as getImageFormat(FileInputStream), including closing the stream.
        return getImageFormat(fis);
    }

    /** The path of the picture picked in the album; see {@link PhotoPickUtil}. */
    public static String getPathFromIntent(android.content.Context context, android.content.Intent data) {
        return PhotoPickUtil.getImagePath(context, data);
    }

    /** The picture format of a stream's first bytes; see {@link FileTypeUtil#getFileType}. */
    public static String getImageFormat(java.io.InputStream stream) {
        // Overload resolution sends an argument whose static type is FileInputStream to the
        // FileInputStream overload. Only other InputStream types reach FileTypeUtil here.
        return FileTypeUtil.getFileType(stream);
    }
}
