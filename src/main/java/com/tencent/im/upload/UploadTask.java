package com.tencent.im.upload;

/**
 * A file upload of the IM layer; its callback reports progress and the uploaded urls.
 */
public class UploadTask {

    public interface UploadCallback {

        /** progress in percent, 0 to 100. */
        void onUpload(int progress);

        void onSuccess(String thumbUrl, String originUrl);

        void onError(int code, String errorInfo);
    }
}
