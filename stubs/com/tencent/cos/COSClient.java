// Stand-in for the unserved Tencent COS SDK, v4 API (com.tencent.cos): only the members this app calls.
// No COS server is reachable: every upload is reported failed to the request's listener.
package com.tencent.cos;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

public class COSClient {
    public static final int ERROR_NO_SERVER = -1;

    private final String appId;
    private final COSConfig config;

    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        this.appId = appId;
        this.config = config;
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        PutObjectResult result = new PutObjectResult();
        result.code = ERROR_NO_SERVER;
        result.msg = "upload failed: no COS server";
        Log.w("COSClient", "putObject " + (request != null ? request.getSrcPath() : null) + ": " + result.msg);
        if (request != null && request.getListener() != null) {
            request.getListener().onFailed(request, result);
        }
        return result;
    }
}
