package com.tencent.gamehelper.servertask.executor;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.g4p.chathistory.backup.ChatUploader;
import com.tencent.gamehelper.base.foundationutil.ZipUtils;
import com.tencent.gamehelper.model.ServerTaskProtocol;
import com.tencent.gamehelper.model.ServerTaskRecord;
import com.tencent.gamehelper.model.UploadClientFileProtocol;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.tlog.TLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Uploads a file or folder of the app that the server asked for (task type "uploadlog").
 * Params (UploadClientFileParams): path, absolute or relative to the app's data folder; maxsize,
 * the largest size that may be uploaded; compress, whether a file is zipped first. A folder is
 * always zipped, compressed only when compress is true. The uploaded url is reported in a
 * SuccessResult, any failure in a FailedResult.
 */
public class UploadClientFileExecutor implements TaskExecutor {

    private static final String TAG = "UploadClientFileExecutor";

    @Override
    public String getTaskType() {
        return ServerTaskProtocol.TASK_TYPE_UPLOAD_CLIENT_FILE;
    }

    @Override
    public void execute(ServerTaskRecord record, TaskCallback callback) {
        UploadClientFileProtocol.UploadClientFileParams params;
        try {
            params = JsonUtils.fromJson(record.f_extParams, UploadClientFileProtocol.UploadClientFileParams.class);
        } catch (Exception e) {
            fail(callback, UploadClientFileProtocol.ErrorCode.ILLEGAL_PARAM_TYPE, "illegal params", 0);
            return;
        }
        if (params == null || TextUtils.isEmpty(params.path)) {
            fail(callback, UploadClientFileProtocol.ErrorCode.MISSING_PATH, "missing path", 0);
            return;
        }
        if (params.maxsize == null) {
            fail(callback, UploadClientFileProtocol.ErrorCode.MISSING_MAX_SIZE, "missing maxsize", 0);
            return;
        }
        long maxSize = UploadClientFileProtocol.parseMaxSize(params.maxsize);
        if (maxSize < 0) {
            fail(callback, UploadClientFileProtocol.ErrorCode.ILLEGAL_PARAM_TYPE, "illegal maxsize", 0);
            return;
        }
        if (params.compress == null) {
            fail(callback, UploadClientFileProtocol.ErrorCode.MISSING_COMPRESS, "missing compress", 0);
            return;
        }

        Context context = ContextHolder.getApplicationContext();
        if (context == null) {
            fail(callback, UploadClientFileProtocol.ErrorCode.UNKNOWN_ERROR, "no application context", 0);
            return;
        }
        File source = resolve(context, params.path);
        if (source == null || !source.exists() || !source.canRead()) {
            fail(callback, UploadClientFileProtocol.ErrorCode.SOURCE_PATH_UNAVAILABLE, "source path unavailable", 0);
            return;
        }

        File uploadFile = source;
        File zipFile = null;
        if (source.isDirectory() || params.compress) {
            zipFile = TextUtils.isEmpty(record.f_tempFilePath)
                    ? new File(context.getCacheDir(), "server_task_" + record.f_taskId + ".zip")
                    : new File(record.f_tempFilePath);
            try {
                if (source.isDirectory()) {
                    ZipUtils.zipFolder(source.getAbsolutePath(), zipFile.getAbsolutePath(),
                            params.compress ? ZipUtils.ZipMode.DEFLATED : ZipUtils.ZipMode.STORED);
                } else {
                    zipSingleFile(source, zipFile);
                }
            } catch (IOException e) {
                TLog.errorFormat(TAG, "zip failed taskId:%s, error:%s", record.f_taskId, e.getMessage());
                zipFile.delete();
                fail(callback, UploadClientFileProtocol.ErrorCode.ZIP_FAILED, "zip failed", 0);
                return;
            }
            uploadFile = zipFile;
        }

        long fileSize = uploadFile.length();
        if (fileSize > maxSize) {
            if (zipFile != null) {
                zipFile.delete();
            }
            fail(callback, UploadClientFileProtocol.ErrorCode.ZIP_FILE_EXCEEDS_MAX_SIZE, "file exceeds max size", fileSize);
            return;
        }

        final File tempFile = zipFile;
        ChatUploader.uploadFile(uploadFile.getAbsolutePath(), new ChatUploader.UploadCallback() {
            @Override
            public void onHandle(boolean isSucc, String url) {
                if (tempFile != null) {
                    tempFile.delete();
                }
                if (isSucc && !TextUtils.isEmpty(url)) {
                    UploadClientFileProtocol.SuccessResult result = new UploadClientFileProtocol.SuccessResult();
                    result.fileUrl = url;
                    callback.onSuccess(JsonUtils.toJson(result));
                } else {
                    fail(callback, UploadClientFileProtocol.ErrorCode.COS_UPLOAD_FAILED, "upload failed", fileSize);
                }
            }
        });
    }

    private static File resolve(Context context, String path) {
        File file = new File(path);
        if (file.isAbsolute()) {
            return file;
        }
        File dataDir = context.getFilesDir().getParentFile();
        return dataDir == null ? null : new File(dataDir, path);
    }

    private static void zipSingleFile(File source, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        InputStream in = new BufferedInputStream(new FileInputStream(source));
        try {
            out.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        } finally {
            in.close();
            out.close();
        }
    }

    private static void fail(TaskCallback callback, int errorCode, String errorMsg, long fileSize) {
        UploadClientFileProtocol.FailedResult result = new UploadClientFileProtocol.FailedResult();
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        result.fileSize = fileSize;
        callback.onFailed(errorCode, errorMsg, JsonUtils.toJson(result));
    }
}
