// Stand-in for the unserved Tencent COS SDK, v4 API (com.tencent.cos): only the members this app calls.
// The object storage is the backend stand-in's (LocalBackend, /_cos/<bucket><cosPath>, at the
// address of the gamehelper.server property): the file is put there and its URL handed back.
// With no such server every upload is reported failed to the request's listener.
package com.tencent.cos;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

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
        String server = System.getProperty("gamehelper.server");
        try {
            if (server == null) {
                throw new java.io.IOException("no COS server");
            }
            String path = "/_cos/" + appId + "/" + request.getBucket() + request.getCosPath();
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(Files.readAllBytes(Paths.get(request.getSrcPath())));
            }
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            result.code = 0;
            result.resource_path = path.substring("/_cos".length()); // /<appId>/<bucket><cosPath>, as COS gives it
            result.source_url = result.access_url = result.url = server + path;
        } catch (Exception e) {
            result.code = ERROR_NO_SERVER;
            result.msg = "upload failed: " + e;
            Log.w("COSClient", "putObject " + request.getSrcPath() + ": " + result.msg);
        }
        if (request.getListener() != null) {
            if (result.code == 0) {
                request.getListener().onSuccess(request, result);
            } else {
                request.getListener().onFailed(request, result);
            }
        }
        return result;
    }
}
