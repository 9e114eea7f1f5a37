/*
 * Sends a NetScene over HTTP and routes the transport outcome back into it. onSceneResultWithFlag
 * wraps the scene in a byte request that carries the flag, and onSceneResult wraps it in a string
 * request. Both go through one shared HttpProtocolClient, each with a fresh ResponseListener bound
 * to that scene. The listener forwards queue and start notices and passes results or failure codes
 * to the scene. After each outcome it reports the command, the code and the scene's cost to
 * NetSceneReportManager.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.bible.net.http.HttpErrorCodes;
import com.tencent.bible.net.http.HttpResponse;
import com.tencent.bible.net.http.RequestListener;
import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.gamehelper.netscene.http.HttpProtocolClient;
import com.tencent.gamehelper.netscene.http.SceneByteRequest;
import com.tencent.gamehelper.netscene.http.SceneStringRequest;
import com.tencent.gamehelper.netscene.report.NetSceneReportManager;
import com.tencent.gamehelper.netscene.base.NetScene;

public class HttpSceneSender implements SceneCallback{

    private HttpProtocolClient httpClient = null;

    public HttpSceneSender() {
        // One client is created per sender from the NetSceneConfig context and reused for every
        // request.
        httpClient= new HttpProtocolClient(NetSceneConfig.getContext());
    }

    @Override
    public void onSceneResultWithFlag(String cmd, NetScene request, boolean flag) {
        SceneByteRequest byteRequest = new SceneByteRequest(request);
        byteRequest.setCmd(cmd);
        byteRequest.setFlag(flag);
        httpClient.sendRequest(byteRequest, new ResponseListener(request));
    }

    @Override
    public void onSceneResult(String cmd, NetScene request) {
        SceneStringRequest stringRequest = new SceneStringRequest(request);
        stringRequest.setCmd(cmd);
        httpClient.sendRequest(stringRequest, new ResponseListener(request));
    }

    /**
     * Each request gets its own listener holding the scene it serves, so callbacks from requests
     * in flight at the same time are not mixed.
     */
    private class ResponseListener implements RequestListener {

        private NetScene request;

        public ResponseListener(NetScene request) {
            this.request = request;
        }

        @Override
        public void onEnQueue(HttpRequest httpRequest) {
            request.onEnQuque();
        }

        @Override
        public void onRequestStart(HttpRequest httpRequest) {
            request.onRequestStart();
        }

        @Override
        public void onFailure(HttpRequest httpRequest, HttpResponse httpResponse) {
            // Every failure reaches the scene (and the report) with a code from its exception.
            int errCode = HttpErrorCodes.throwableToCode(httpResponse.getError().getThrowable());
            request.onRequestFailed(errCode, "");
            NetSceneReportManager.getInstance().report("OKHttp_Proto", "h2", request.getCmd(), errCode, request.getCost());
        }

        @Override
        public void onSuccess(HttpRequest httpRequest, HttpResponse httpResponse) {
            HttpResponse.Result responseProvider = httpResponse.getResult();
            // A success with no result object reaches neither the scene nor the report, so in that
            // case the scene gets no final callback.
            if (responseProvider != null) {
                byte[] payload = (byte[]) responseProvider.content;
                request.onRequestSuccess(responseProvider.statusCode, responseProvider.headers, payload);
                NetSceneReportManager.getInstance().report("OKHttp_Proto", "h2", request.getCmd(), responseProvider.statusCode, request.getCost());
            }
        }

        @Override
        public void onCancel(HttpRequest httpRequest) {
            // Cancel and timeout reach the scene as failures with the fixed codes 2 and 30005, and
            // the same code is reported.
            request.onRequestFailed(2, "");
            NetSceneReportManager.getInstance().report("OKHttp_Proto", "h2", request.getCmd(), 2, request.getCost());
        }

        @Override
        public void onTimeout(HttpRequest httpRequest) {
            request.onRequestFailed(30005, "");
            NetSceneReportManager.getInstance().report("OKHttp_Proto", "h2", request.getCmd(), 30005, request.getCost());
        }
    }
}
