/*
 * Sends React Native network requests whose URL starts with "yoyo" through the app's native
 * net-scene queue instead of plain HTTP. processScheme rewrites such a URL to the scheme and
 * authority of the configured server and records the request id. isCustomRequest lets the engine
 * check that record. doSendStuff builds a scene from the command's path and the JSON params,
 * enqueues it by method, and clears the record when the callback fires. The id map is the shared
 * state, so processScheme must run before isCustomRequest for a request to count as custom.
 */
package com.tencent.rn.network;

import android.net.Uri;
import android.util.SparseArray;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ParamUtil;
import com.tencent.gamehelper.global.GlobalConstants;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetScene;

import java.util.Map;

import org.json.JSONObject;

public class DefaultRNNetProxy implements RNNetworkEngine.NetworkEnginePoxy{

    private static final String TAG = "DefaultRNNetProxy";

    /**
     * A scene whose command is the URL's path and whose params are parsed from the JSON string;
     * its own onNetEnd does nothing, because results go through the callback set in doSendStuff.
     */
    private static class TemplateNetScence extends NetScene{

        public TemplateNetScence(String cmd, String jsonParam){
            this.cmd = getCmdFrom(cmd);
            mParam = ParamUtil.parse(jsonParam);
        }

        @Override
        public String getSceneCmd() {
            return cmd;
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return mParam;
        }

        @Override
        protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
            return 0;
        }

        private String cmd;
        private Map<String, Object>mParam;

        private String getCmdFrom(String url){

            Uri uri = Uri.parse(url);
            return uri.getPath();
        }
    }

    /**
     * Keys are request ids marked by processScheme; the value is always true, so only whether a
     * key is present matters.
     */
    private SparseArray mCustomRequest = new SparseArray();

    @Override
    public String processScheme(int requestId, String uri) {
        // This is a prefix test on the whole string; URLs that don't match are returned unchanged
        // and left unmarked.
        if (uri.startsWith("yoyo")){

            Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
            Uri httpUri = Uri.parse(GlobalConstants.getServerUrl());
            uri = uriBuilder.scheme(httpUri.getScheme()).encodedAuthority(httpUri.getEncodedAuthority()).build().toString();

            //mark as custom request, sent through the native net scene
            mCustomRequest.put(requestId, true);
        }
        return uri;
    }

    @Override
    public boolean isCustomRequest(int requestId) {
        return mCustomRequest.get(requestId) != null;
    }

    @Override
    public void doSendStuff(final int requestId, String cmd, String method, String params, final RNNetworkEngine.RespProcessor respProcessor) {

        //cmd, map to api
        TemplateNetScence netScence = new TemplateNetScence(cmd, params);
        netScence.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object reqParam) {
                // The id is removed before reporting, so it is unmarked on success and on failure
                // alike.
                mCustomRequest.remove(requestId);
                // Success needs both flag and errCode to be zero; the JSON data is then handed on
                // as a string.
                if (flag == 0 && errCode == 0){
                    respProcessor.onSuccess(requestId, data.toString());
                }else{
                    TLog.i(TAG, "returnMsg:"+ errMsg);
                    respProcessor.onFail(requestId, errCode, null, errMsg);
                }
            }
        });

        // The method is compared ignoring case; any other method throws before enqueueing, so no
        // callback fires for that id.
        if (method.equalsIgnoreCase("POST")){
            NetSceneQueue.getInstance().enqueuePost(netScence);
        }else if (method.equalsIgnoreCase("GET")){
            NetSceneQueue.getInstance().enqueueGet(netScence);
        }else{
            throw new RuntimeException("unsupport http metho " + method);
        }
    }
}
