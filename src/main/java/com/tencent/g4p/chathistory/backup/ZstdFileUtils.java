/*
 * Static helpers that stream a file through zstd compression or decompression into another file,
 * and check whether a file starts with the zstd frame marker. Each method reports trouble by
 * printing the stack trace and returning false instead of throwing.
 */
package com.tencent.g4p.chathistory.backup;

import com.github.luben.zstd.ZstdInputStream;
import com.github.luben.zstd.ZstdOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ZstdFileUtils {

    /**
     * Reads inputPath in chunks of up to 4096 bytes and writes each through the zstd encoder at
     * compressionLevel into outputPath, which is created or truncated. Resources close in reverse
     * order, so zos closes before fos. An IOException while closing reaches the catch and yields
     * false, even after return true has run.
     */
    public static boolean compressFile(String inputPath, String outputPath, int compressionLevel) {
        try (InputStream fis = new BufferedInputStream(new FileInputStream(inputPath));
             OutputStream fos = new BufferedOutputStream(new FileOutputStream(outputPath));
             ZstdOutputStream zos = new ZstdOutputStream(fos, compressionLevel)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mirrors compressFile: zis decodes the input, and the plain bytes go to outputPath in chunks
     * of up to 4096. Any IOException from reading, decoding or writing yields false.
     */
    public static boolean decompressFile(String inputPath, String outputPath) {
        try (InputStream fis = new BufferedInputStream(new FileInputStream(inputPath));
             ZstdInputStream zis = new ZstdInputStream(fis);
             OutputStream fos = new BufferedOutputStream(new FileOutputStream(outputPath))) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = zis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A file that does not exist or is shorter than four bytes returns false without being opened.
     * The first four bytes are read as a little-endian int, so bytes 28 B5 2F FD become 0xFD2FB528
     * and match.
     */
    public static boolean isZstdFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.length() >= 4) {
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] header = new byte[4];
                fis.read(header);
                int magicNumber = 0xFD2FB528;
                return ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt() == magicNumber;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
