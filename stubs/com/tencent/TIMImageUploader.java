// Stand-in for the unserved Tencent IM SDK, v4 API (com.tencent.TIM*): only the members this app calls.
package com.tencent;

public class TIMImageUploader {
    private static final TIMImageUploader INSTANCE = new TIMImageUploader();

    public static TIMImageUploader getInstance() {
        return INSTANCE;
    }

    /** Returns the task id, or -1 when no task was started (always, here). */
    public int submitUploadTask(String localPath, TIMValueCallBack<TIMImageElem> callBack, int elemType) {
        if (callBack != null) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, TIMManager.NOT_LOGGED_IN);
        }
        return -1;
    }

    public int getUploadProgress(long taskId) {
        return 0;
    }
}
