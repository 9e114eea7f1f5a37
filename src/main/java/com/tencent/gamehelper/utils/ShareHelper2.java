package com.tencent.gamehelper.utils;

import com.tencent.common.log.TLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a log archive as a multipart form ("file") to the given address. Blocks, so call it
 * off the main thread.
 */
public class ShareHelper2 {

    private static final String TAG = "ShareHelper2";

    /** True when the server accepted the file (HTTP 2xx). */
    public static boolean upload(String filePath, String uploadUrl) {
        if (filePath == null || uploadUrl == null || uploadUrl.isEmpty()) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/zip"), file))
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(uploadUrl).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException e) {
            TLog.e(TAG, "upload failed: " + e.getMessage());
            return false;
        }
    }
}
