package com.tencent.gamehelper.cos;

import android.text.TextUtils;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.GetCosTempSecretScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

/**
 * Uploads one file at a time to COS: asks the server for the upload signature of the file type,
 * then puts the file through UploadFileManager. cancel() and pause() drop the running upload's
 * callbacks; resume() starts the paused file again.
 */
public class CosUploadManager {

    private static volatile CosUploadManager sInstance;

    private UploadFile currentFile;
    private IUploadFileListener currentListener;
    private boolean paused;
    /** Bumped by every start, cancel and pause, so callbacks of an older upload are ignored. */
    private int generation;

    public static CosUploadManager getInstance() {
        if (sInstance == null) {
            synchronized (CosUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new CosUploadManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void uploadFile(final UploadFile file, final IUploadFileListener listener) {
        currentFile = file;
        currentListener = listener;
        paused = false;
        final int myGeneration = ++generation;

        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        long userId = accountInfo == null ? 0 : DataUtil.parseStringToLong(accountInfo.userId);
        String token = accountInfo == null ? "" : accountInfo.token;
        GetCosTempSecretScene scene = new GetCosTempSecretScene(file.fileType, userId, token);
        scene.setCallback((result, returnCode, returnMsg, response, extra) -> {
            if (!isCurrent(myGeneration)) {
                return;
            }
            String sign = response == null ? null : response.optString("data");
            if (result != 0 || returnCode != 0 || TextUtils.isEmpty(sign)) {
                finish(myGeneration);
                if (listener != null) {
                    listener.onFailed();
                }
                return;
            }
            file.sign = sign;
            putFile(file, sign, listener, myGeneration);
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void putFile(final UploadFile file, String sign, final IUploadFileListener listener, final int myGeneration) {
        COSConfig config = new COSClientConfig();
        config.setHttpProtocol("https");
        config.setEndPoint(COSEndPoint.COS_SH);
        COSClient cosClient = new COSClient(GameTools.getInstance().getContext(), sign, config,
                CosUploadManager.class.getName() + System.currentTimeMillis());
        UploadFileManager.getInstance().upLoadFile(cosClient, file, new IUploadTaskListener() {
            @Override
            public void onProgress(COSRequest request, long currentSize, long totalSize) {
                if (isCurrent(myGeneration) && listener != null) {
                    listener.onProgress(currentSize, totalSize);
                }
            }

            @Override
            public void onSuccess(COSRequest request, COSResult result) {
                if (!isCurrent(myGeneration)) {
                    return;
                }
                finish(myGeneration);
                CosXmlResult cosXmlResult = new CosXmlResult();
                cosXmlResult.httpCode = 200;
                cosXmlResult.accessUrl = result instanceof PutObjectResult
                        ? ((PutObjectResult) result).access_url : file.resourceUrl;
                if (listener != null) {
                    listener.onSuccess(cosXmlResult);
                }
            }

            @Override
            public void onFailed(COSRequest request, COSResult result) {
                if (!isCurrent(myGeneration)) {
                    return;
                }
                finish(myGeneration);
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onCancel(COSRequest request, COSResult result) {
                if (!isCurrent(myGeneration)) {
                    return;
                }
                finish(myGeneration);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private synchronized boolean isCurrent(int myGeneration) {
        return myGeneration == generation && !paused;
    }

    private synchronized void finish(int myGeneration) {
        if (myGeneration == generation) {
            currentFile = null;
            currentListener = null;
        }
    }

    /** Stops the running upload and forgets it; its listener gets onCancel. */
    public void cancel() {
        IUploadFileListener listener;
        synchronized (this) {
            generation++;
            listener = currentListener;
            currentFile = null;
            currentListener = null;
            paused = false;
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Stops the running upload but keeps it for resume(). */
    public synchronized void pause() {
        if (currentFile != null) {
            generation++;
            paused = true;
        }
    }

    /** Starts the paused upload again; false when nothing is paused. */
    public boolean resume() {
        UploadFile file;
        IUploadFileListener listener;
        synchronized (this) {
            if (!paused || currentFile == null) {
                return false;
            }
            file = currentFile;
            listener = currentListener;
        }
        uploadFile(file, listener);
        return true;
    }
}
