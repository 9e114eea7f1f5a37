// Stand-in for UploadClient of the transceiver (network-diagnosis task) SDK the app's older SysLogTask copy is written against (com.fensavio.transceiver), which is not served.
// The upload server and its protocol are not known here: every upload fails with
// ERROR_TASK_FAIL_UNKNOWN.
package com.fensavio.transceiver.transceivertool.upload;

import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.util.LogUtil;

public class UploadClient {
    private static final UploadClient INSTANCE = new UploadClient();

    public static UploadClient getInstance() {
        return INSTANCE;
    }

    /** Uploads the file at path as destName; returns an ErrorCode key. */
    public int upload(String path, String destName, String url, String authCode, String method) {
        LogUtil.w("ENQSDK", "upload not available: " + path + " -> " + destName);
        return ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
    }
}
