package com.tencent.gamehelper.base.foundationutil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;

/**
 * Reads values written into an APK after signing: the zip archive comment, held as
 * "key=value" lines (java.util.Properties format).
 */
public class ApkExternalInfoTool {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /** The value of key in the APK's comment, or null when there is no such value. */
    public static String read(File apk, String key) throws IOException {
        byte[] comment = readComment(apk);
        if (comment == null || comment.length == 0) {
            return null;
        }
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(comment));
        return properties.getProperty(key);
    }

    private static byte[] readComment(File apk) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long length = file.length();
            if (length < EOCD_SIZE) {
                return null;
            }
            // The end record sits in the last 22 bytes plus at most a 64 KiB comment.
            long stop = Math.max(0, length - EOCD_SIZE - 0xFFFF);
            for (long pos = length - EOCD_SIZE; pos >= stop; pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) != EOCD_SIGNATURE) {
                    continue;
                }
                file.seek(pos + 20);
                int commentLength = Short.reverseBytes(file.readShort()) & 0xFFFF;
                if (pos + EOCD_SIZE + commentLength != length) {
                    continue;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                return comment;
            }
            return null;
        } finally {
            file.close();
        }
    }
}
