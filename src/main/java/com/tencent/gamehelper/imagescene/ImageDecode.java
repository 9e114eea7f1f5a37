package com.tencent.gamehelper.imagescene;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads image files for upload.
 */
public class ImageDecode {

    /** The file's bytes as they are on disk; an empty array when it cannot be read. */
    public static byte[] getImageNoCompress(String imagePath) {
        if (imagePath == null) {
            return new byte[0];
        }
        InputStream in = null;
        try {
            in = new FileInputStream(imagePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
