package com.tencent.gamehelper.utils;

import android.graphics.BitmapFactory;

import com.tencent.g4p.chathistory.backup.ChatUploader;
import com.tencent.im.upload.UploadTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Chat pictures: the size and format of a local picture, and uploading it (through
 * {@link ChatUploader}).
 */
public class FileTypeUtil {

    /** {width, height} of the picture at the path; {0, 0} when it cannot be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /**
     * The picture format from the stream's first bytes: "jpg", "png", "gif", "bmp" or
     * "unknown" (null when fewer than 4 bytes can be read). The stream is closed.
     */
    public static String getFileType(InputStream stream) {
        if (stream == null) {
            return null;
        }
        byte[] head = new byte[4];
        try {
            int read = 0;
            while (read < head.length) {
                int n = stream.read(head, read, head.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read < head.length ? null : ImageUtil.getImageFormat(head);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String getType(InputStream stream) {
        return getFileType(stream);
    }

    /** Uploads the picture; the callback gets the picture's URL (as thumbnail and original) or an error. */
    public static void uploadFile(String localPath, final UploadTask.UploadCallback callback) {
        ChatUploader.uploadFile(localPath, new ChatUploader.UploadCallback() {
            @Override
            public void onHandle(boolean isSucc, String url) {
                if (callback == null) {
                    return;
                }
                if (isSucc) {
                    callback.onSuccess(url, url);
                } else {
                    callback.onError(-1, "upload failed");
                }
            }
        });
    }
}
