package com.tencent.gamehelper.cos;

import com.tencent.cos.xml.model.CosXmlResult;

/**
 * Outcome of one CosUploadManager upload. The result's accessUrl is the uploaded file's url.
 */
public interface IUploadFileListener {
    void onSuccess(CosXmlResult cosXmlResult);

    void onFailed();

    void onProgress(long progress, long max);

    void onCancel();
}
