/*
 * Sends a byte array as an octet-stream POST through one SyncHttpClient and hands the response to
 * the caller's handler. Any exception from sending is only logged and is not rethrown to the
 * caller.
 */
package com.loopj.android.tgahttp.httputil;

import android.content.Context;

import com.loopj.android.tgahttp.Configs.Configs;
import com.loopj.android.tgahttp.ResponseHandlerInterface;
import com.loopj.android.tgahttp.SyncHttpClient;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import org.apache.http.entity.ByteArrayEntity;

public class HttpBaseClient {
    private final SyncHttpClient client = new SyncHttpClient(false, 80, 443);
    private static final String TAG = "HttpBaseClient";
    private static final String CONTENT_TYPE = "application/octet-stream;charset=utf-8";
    private static final int REQUEST_TIMEOUT = 5000;

    public HttpBaseClient() {
        // Sets 2 retries and REQUEST_TIMEOUT on the shared client once per instance, so every post
        // from this instance uses these settings.
        client.setMaxRetriesAndTimeout(2, REQUEST_TIMEOUT);
    }

    public void post(Context context, String url, byte[] body,
                     ResponseHandlerInterface responseHandler) {
        ByteArrayEntity entity = new ByteArrayEntity(body);
        entity.setContentType(CONTENT_TYPE);
        AppLogUtil.info(TAG,"url ="+url+ " PluginVersion ="+ Configs.plugin_version);
        try {
            client.post(context, url, entity, CONTENT_TYPE, responseHandler);
        } catch (Exception e) {
            AppLogUtil.info(TAG,"HttpBaseClient post Exception : "+e.getMessage());
        }
    }
}
