/*
 * Uploads local files to COS through a COSClient and reports results through OnUploadListener. The
 * single-file and list entry points both build a PutObjectRequest in the three-argument upLoadFile
 * and react in IUploadTaskListener callbacks. The list path uploads each distinct filePath once
 * and copies the returned resource_path to duplicates. It collects every finished file, successful
 * or not, in a shared successList until its size reaches totalFilesNum. Failed files are then
 * handed back for re-signing when their sign has expired, retried with a decremented retry count,
 * or reported as failed.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.cos.COSClient;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.tlog.b;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UploadFileManager {
    private static final String TAG = "UploadFileManager";

    private static volatile UploadFileManager instance;
    /**
     * Files strictly larger than 20 * 1024 * 1024 = 20,971,520 bytes are rejected by
     * haveBigSizeImg; a file of exactly that size passes.
     */
    private static long MAX_SINGLE_SIZE = 20 * 1024 * 1024;

    /**
     * Double-checked locking on the volatile field creates at most one instance even when several
     * threads call this first.
     */
    public static UploadFileManager getInstance(){
        if (instance == null){
            synchronized (UploadFileManager.class){
                if (instance == null){
                    instance = new UploadFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads one file and retries on failure by calling itself with failRetryTime - 1, so
     * failRetryTime 2 allows up to three attempts; progress and cancel callbacks are ignored here.
     */
    public void upLoadFile(COSClient cosClient, UploadFile file, int failRetryTime, OnUploadListener listener) {
        upLoadFile(cosClient, file, new IUploadTaskListener() {
            @Override
            public void onProgress(COSRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(COSRequest request, COSResult result) {
                PutObjectResult putObjectResult = (PutObjectResult)result;
                List<UploadFile> successList = new ArrayList<UploadFile>();
                // Stores the COS resource_path on the caller's UploadFile, so the listener
                // receives the uploaded location in a one-element list.
                file.resourceUrl = putObjectResult.resource_path;
                successList.add(file);
                listener.uploadSuccess(successList, result);
            }

            @Override
            public void onFailed(COSRequest request, COSResult result) {
                // The config offset is added to the device clock in milliseconds before dividing
                // by 1000, because expired is compared in seconds; e.g. a clock of 10,000,000 ms
                // plus an offset of 2,000 gives 10,002 s, so a file with expired 10,001 is out of
                // date.
                long offsetTime = ConfigManager.getInstance().getLongConfig("long_time_stamp");
                boolean isSignOutOfDate = (System.currentTimeMillis() + offsetTime) / 1000 > file.expired;

                // An expired sign is checked before any retry; the caller gets the file back with
                // an empty success list so it can re-sign it.
                if (isSignOutOfDate) {
                    List<UploadFile> signOutOfDate = new ArrayList<UploadFile>();
                    signOutOfDate.add(file);
                    List<UploadFile> successList = new ArrayList<UploadFile>();
                    listener.signOutOfDate(signOutOfDate, successList);
                } else {
                    if (failRetryTime > 0) {
                        upLoadFile(cosClient, file, failRetryTime - 1, listener);
                    } else {
                        List<UploadFile> failedList = new ArrayList<UploadFile>();
                        failedList.add(file);
                        listener.uploadFailed(failedList, 4, "上传图片失败！");
                    }
                }
            }

            @Override
            public void onCancel(COSRequest request, COSResult result) {

            }
        });
    }

    /**
     * Starts a list upload with a fresh, empty success list; completion is detected only when the
     * collected count equals totalFilesNum, so it is normally fileList.size() counting duplicate
     * paths.
     */
    public void upLoadFileList(COSClient cosClient, List<UploadFile> fileList, int failRetryTime, int totalFilesNum, OnUploadListener listener) {
        upLoadFileList(cosClient, fileList, new ArrayList<UploadFile>(), failRetryTime, totalFilesNum, listener);
    }

    /**
     * Recursive worker: on a retry, fileList holds only the failed files and successList already
     * holds the files that succeeded earlier, so totalFilesNum stays the original count across
     * rounds.
     */
    public void upLoadFileList(final COSClient cosClient, List<UploadFile> fileList, final List<UploadFile> successList, int failRetryTime, final int totalFilesNum, final OnUploadListener listener) {
        if (fileList == null) {
            listener.uploadFailed(new ArrayList<UploadFile>(), 1, "上传图片为空！");
            b.j(TAG, "上传文件为空！");
            return;
        }

        if (listener == null) {
            b.j(TAG, "listener不能为空！");
            return;
        }

        // A single oversized file fails the whole batch with code 5 before any request is sent.
        if (haveBigSizeImg(fileList)) {
            b.j(TAG,"图片大小超过了20M");
            listener.uploadFailed(fileList,5, "图片大小超过了20M！");
            return;
        }

        if (successList == null) {
            listener.uploadFailed(fileList, 2, "resultList不能为空！");
            b.j(TAG, "resultList不能为空！");
            return;
        }

        // 相同路径的文件只上传一次，重复的文件在回调里复用上传结果
        final List<UploadFile> files = new ArrayList<UploadFile>();
        final List<UploadFile> diffs = new ArrayList<UploadFile>();
        final List<String> srcPaths = new ArrayList<String>();
        // Only the first UploadFile seen for each filePath is uploaded; later ones go to diffs and
        // receive that upload's outcome.
        for (int i = 0; i < fileList.size(); i++) {
            final UploadFile file = fileList.get(i);
            if (!srcPaths.contains(file.filePath)) {
                files.add(file);
                srcPaths.add(file.filePath);
            } else {
                diffs.add(file);
            }
        }

        // Callbacks for these requests can arrive in any order, and each one appends to the same
        // successList, so the size check fires in whichever callback brings the count to
        // totalFilesNum.
        for (int i = 0; i < files.size(); i++) {
            final UploadFile file = files.get(i);
            b.b("upload_debug", "start upload image. %s", file.fileID);
            upLoadFile(cosClient, file, new IUploadTaskListener() {
                @Override
                public void onProgress(COSRequest request, long currentSize, long totalSize) {
                    listener.uploadProgress(request, currentSize, totalSize);
                }

                @Override
                public void onSuccess(COSRequest request, COSResult result) {
                    b.b("upload_debug", "upload image success. %s", file.fileID);
                    PutObjectResult putObjectResult = (PutObjectResult)result;
                    file.resourceUrl = putObjectResult.resource_path;
                    successList.add(file);
                    // Every duplicate of this path is added too, so one upload accounts for all
                    // files that share its source.
                    for (int j = 0; j < diffs.size(); j++) {
                        UploadFile diff = diffs.get(j);
                        if (TextUtils.equals(file.filePath, diff.filePath)) {
                            diff.resourceUrl = putObjectResult.resource_path;
                            successList.add(diff);
                        }
                    }

                    // Sorting by index restores the caller's order regardless of completion order.
                    // Entries added by onFailed have no resourceUrl, so any null url leads to the
                    // same expired-sign check and retry as in onFailed.
                    if (successList.size() == totalFilesNum) {
                        boolean isUploadFailed = false;
                        Collections.sort(successList, new ComparatorUploadFile());
                        for (UploadFile uploadFile : successList) {
                            if (uploadFile.resourceUrl == null) {
                                isUploadFailed = true;
                                break;
                            }
                        }

                        if (isUploadFailed) {
                            // Same seconds comparison as in onFailed: the millisecond offset from
                            // config is added to the clock before dividing by 1000.
                            long now = ConfigManager.getInstance().getLongConfig("long_time_stamp") + System.currentTimeMillis();
                            List<UploadFile> failedList = new ArrayList<UploadFile>();
                            List<UploadFile> finalSuccessList = new ArrayList<UploadFile>();
                            boolean isSignOutOfDate = false;
                            for (UploadFile uploadFile : successList) {
                                if (uploadFile.resourceUrl == null) {
                                    failedList.add(uploadFile);
                                    if (now / 1000 > uploadFile.expired) {
                                        isSignOutOfDate = true;
                                    }
                                } else {
                                    finalSuccessList.add(uploadFile);
                                }
                            }
                            // If any failed file's sign has expired, the whole failed set goes
                            // back for re-signing instead of being retried, together with the
                            // files that already succeeded.
                            if (isSignOutOfDate) {
                                listener.signOutOfDate(failedList, finalSuccessList);
                            } else if (failRetryTime > 0) {
                                // The retry passes finalSuccessList as the new successList, so the
                                // next round completes when failed files plus earlier successes
                                // again reach totalFilesNum.
                                upLoadFileList(cosClient, failedList, finalSuccessList, failRetryTime - 1, totalFilesNum, listener);
                            } else {
                                // With retries exhausted, the listener receives the full
                                // index-sorted list, in which failed entries have a null
                                // resourceUrl.
                                listener.uploadFailed(successList, 4, "上传图片失败！");
                            }
                        } else {
                            listener.uploadSuccess(successList, result);
                        }
                    }
                }

                @Override
                public void onFailed(COSRequest request, COSResult result) {
                    PutObjectResult resultError = (PutObjectResult)result;
                    // A failed file is still appended with its resourceUrl untouched, so the list
                    // counts finished files, not successes; e.g. with paths A, B, A and
                    // totalFilesNum 3, A's success adds two entries and B's failure adds the
                    // third, which triggers the check.
                    successList.add(file);
                    for (int j = 0; j < diffs.size(); j++) {
                        UploadFile diff = diffs.get(j);
                        if (TextUtils.equals(file.filePath, diff.filePath)) {
                            successList.add(diff);
                        }
                    }

                    Log.i("ABC","failed---resultsize="+successList.size()+"---totalSize="+totalFilesNum);
                    if (successList.size() == totalFilesNum) {
                        long offsetTime = ConfigManager.getInstance().getLongConfig("long_time_stamp");
                        long now = offsetTime + System.currentTimeMillis();
                        Log.i("ABC","file.expired="+file.expired);
                        Log.i("ABC","file.expired * 1000="+file.expired * 1000);
                        Log.i("ABC","now="+now);
                        Log.i("ABC","now / 1000="+now / 1000);
                        List<UploadFile> failedList = new ArrayList<UploadFile>();
                        List<UploadFile> finalSuccessList = new ArrayList<UploadFile>();

                        // Entries are split by resourceUrl alone: continuing the example,
                        // failedList is [B] and finalSuccessList holds both A entries.
                        for (UploadFile uploadFile : successList) {
                            if (uploadFile.resourceUrl == null) {
                                failedList.add(uploadFile);
                            } else {
                                finalSuccessList.add(uploadFile);
                            }
                        }

                        // 任一失败文件的签名已过期，则交由调用方重新签名
                        boolean isSignOutOfDate = false;
                        if (failedList.size() > 0) {
                            for (UploadFile failedFile : failedList) {
                               if (now / 1000 > failedFile.expired) {
                                   isSignOutOfDate = true;
                                   break;
                               }
                            }
                        }

                        if (isSignOutOfDate) {
                            b.j("ABC","签名过期了");
                            listener.signOutOfDate(failedList, finalSuccessList);
                        } else {
                            Log.i("ABC","error2="+resultError.msg);
                            if (failRetryTime > 0) {
                                b.j("ABC", "失败重试，重试次数为" + failRetryTime);
                                if (failedList.size() > 0) {
                                    // Retries only the files without a resourceUrl, with one fewer
                                    // retry left.
                                    upLoadFileList(cosClient, failedList, finalSuccessList, failRetryTime - 1, totalFilesNum, listener);
                                }
                            } else {
                                // Sorting by index returns the files in the caller's order before
                                // the failure is reported.
                                Collections.sort(successList, new ComparatorUploadFile());
                                listener.uploadFailed(successList, 4, "上传图片失败！");
                            }
                        }
                    }
                }

                @Override
                public void onCancel(COSRequest request, COSResult result) {
                    // Cancelling any single request reports the whole input list with code 3.
                    listener.uploadFailed(fileList, 3, "上传图片取消！");
                }
            });
        }
    }

    /**
     * A null or empty list counts as having no oversized file.
     */
    private boolean haveBigSizeImg(List<UploadFile> fileList){
        if(fileList != null && fileList.size() > 0){
            for (UploadFile uploadFile : fileList) {
                boolean bigSize = haveBigSizeImg(uploadFile);
                if(bigSize)
                    return true;
            }
        }
        return false;
    }

    private boolean haveBigSizeImg(UploadFile uploadFile){
        File picFile = new File(uploadFile.filePath);
        // File.length() returns 0 for a path that does not exist, so a missing file passes this
        // size check.
        long length = picFile.length();

        if(length > MAX_SINGLE_SIZE){
            b.j(TAG,"图片超过了20M：srcPath=" + uploadFile.filePath);
            return true;
        }
        return false;
    }

    /**
     * Sends only the first file of the list and reports every outcome with the whole list; unlike
     * upLoadFileList there is no retry and no expiry check, and resourceUrl is not filled in.
     */
    public void uploadIMFile(final COSClient cosClient, final List<UploadFile> fileList, final OnUploadListener listener) {
        // fileList must not be null; an empty list returns without any callback.
        if (fileList.size() == 0) {
            b.j(TAG, "files不能为空！");
            return;
        }

        if(listener == null){
            b.j(TAG, "listener不能为空！");
            return;
        }

        if(haveBigSizeImg(fileList)){
            b.j(TAG,"图片大小超过了20M");
            listener.uploadFailed(fileList,5, "图片大小超过了20M！");
            return;
        }

        final UploadFile uploadFile = fileList.get(0);
        b.b(TAG, "start upload image. %s", uploadFile.fileID);
        upLoadFile(cosClient, uploadFile, new IUploadTaskListener() {
            @Override
            public void onProgress(COSRequest request, long currentSize, long totalSize) {
                listener.uploadProgress(request, currentSize, totalSize);
            }

            @Override
            public void onSuccess(COSRequest request, COSResult result) {
                b.b(TAG, "upload image success. %s", uploadFile.fileID);
                listener.uploadSuccess(fileList, result);
            }

            @Override
            public void onFailed(COSRequest request, COSResult result) {
                PutObjectResult resultError = (PutObjectResult)result;
                Log.i(TAG,"error="+resultError.msg);
                listener.uploadFailed(fileList, 4, resultError.msg);
            }

            @Override
            public void onCancel(COSRequest request, COSResult result) {
                listener.uploadFailed(fileList, 3, "上传图片取消！");
            }
        });
    }

    /**
     * Builds a PutObjectRequest from the UploadFile's bucket, destPath, filePath, insertOnly, sign
     * and needSlice, and hands the given listener to the client, which then drives all callbacks.
     */
    public void upLoadFile(COSClient cosClient, final UploadFile uploadFile, IUploadTaskListener listener) {
        // On a null file or an empty filePath no request is made and the listener is never called,
        // so a caller waiting for a callback gets none.
        if (uploadFile == null) return;

        if (TextUtils.isEmpty(uploadFile.filePath)) {
            Toast.makeText(GameTools.getInstance().getContext(), "文件地址不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(uploadFile.bucket);
        putObjectRequest.setCosPath(uploadFile.destPath);
        putObjectRequest.setSrcPath(uploadFile.filePath);
        putObjectRequest.setInsertOnly(uploadFile.insertOnly);
        putObjectRequest.setSign(uploadFile.sign);
        putObjectRequest.setListener(listener);
        putObjectRequest.setSliceFlag(uploadFile.needSlice);
        cosClient.putObject(putObjectRequest);
    }

    /**
     * Error codes passed to uploadFailed by this class: 1 null file list, 2 null success list, 3
     * cancelled, 4 upload failed, 5 file over the size limit.
     */
    public interface OnUploadListener {
        void uploadSuccess(List<UploadFile> fileList, COSResult successMsg);

        void uploadFailed(List<UploadFile> fileList,  int errorCode, String errorMsg);

        /**
         * Receives the files whose upload failed and the files already uploaded, so a caller can
         * re-sign only the failed ones and resume.
         */
        void signOutOfDate(List<UploadFile> fileList, List<UploadFile> successList);

        void uploadProgress(COSRequest request, long currentSize, long totalSize);
    }

    /**
     * Orders files by ascending index; equal indexes compare as 0, and Collections.sort is stable,
     * so such files keep their relative order.
     */
    public static class ComparatorUploadFile implements Comparator<UploadFile>, Serializable {
        @Override
        public int compare(UploadFile file1, UploadFile file2) {
            if (file1.index < file2.index) {
                return -1;
            } else if (file1.index > file2.index) {
                return 1;
            }
            return 0;
        }
    }
}
