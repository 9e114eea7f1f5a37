/*
 * Sends ProtocolRequest objects over HTTP through an HttpTemplate and turns the transport
 * callbacks into calls on that same request. get and post wrap the request, set its URL, and for
 * post also its cookie flag, then hand it to the template with a fresh RequestCallback. That
 * callback forwards start and enqueue events and passes successes and failures to the request with
 * a status or error code. It also reports these outcomes to NetSceneReportManager under a fixed
 * event name and protocol label.
 */
package com.tencent.gamehelper_foundation.netscene;

import com.tencent.bible.net.http.HttpCallback;
import com.tencent.bible.net.http.HttpErrorUtil;
import com.tencent.bible.net.http.HttpResponse;
import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.net.http.request.HttpTask;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;
import com.tencent.gamehelper_foundation.netscene.http.HttpGetRequestWrapper;
import com.tencent.gamehelper_foundation.netscene.http.HttpPostRequestWrapper;
import com.tencent.gamehelper_foundation.netscene.http.HttpTemplate;
import com.tencent.gamehelper_foundation.netscene.report.NetSceneReportManager;

public class DefaultNetworkAgent implements NetworkAgent {

    public static final String OKHTTP_EVENT = "OKHttp_Proto";
    private static final String HTTP_PROTO = "h2";

    private HttpTemplate httpTemplate;

    public DefaultNetworkAgent() {
        // NetSceneModule.setContext must have run before this constructor, because the context is
        // read only once, here.
        httpTemplate = new HttpTemplate(NetSceneModule.getContext());
    }

    @Override
    public void get(String url, ProtocolRequest request) {
        HttpRequest wrapper = new HttpGetRequestWrapper(request);
        wrapper.setUrl(url);
        httpTemplate.get(wrapper, new RequestCallback(request));
    }

    @Override
    public void post(String url, ProtocolRequest request, boolean cookie) {
        HttpPostRequestWrapper wrapper = new HttpPostRequestWrapper(request);
        wrapper.setUrl(url);
        wrapper.setEnbaleCookie(cookie);
        httpTemplate.post(wrapper, new RequestCallback(request));
    }

    /**
     * One instance per request, so each callback knows which request to notify and whose command
     * and cost to report.
     */
    private class RequestCallback implements HttpCallback {
        private ProtocolRequest netScene;

        public RequestCallback(ProtocolRequest netScene) {
            this.netScene = netScene;
        }

        @Override
        public void onRequestStart(HttpTask httpTask) {
            netScene.onRequestStart();
        }

        @Override
        public void onRequestEnqueque(HttpTask httpTask) {
            netScene.onEnQuque();
        }

        @Override
        public void onRequestFailed(HttpTask httpTask, HttpResponse httpResponse) {
            // A failure with no response data is neither forwarded to the request nor reported.
            if (httpResponse.getResponseData() != null) {
                // The code is whatever HttpErrorUtil maps the exception to, and the message passed
                // on is always empty.
                int errorCode = HttpErrorUtil.getErrorCode(httpResponse.getError().getException());
                netScene.onRequestFailed(errorCode, "");
                NetSceneReportManager.getInstance().reportRequestFailed(OKHTTP_EVENT, HTTP_PROTO, netScene.getCmd(), errorCode, netScene.getCost());
            }
        }

        @Override
        public void onRequestTimeout(HttpTask httpTask) {
            // Timeouts and cancellations use the fixed codes 2 and 30005 instead of a mapped
            // exception, with the same empty message.
            netScene.onRequestFailed(2, "");
            NetSceneReportManager.getInstance().reportRequestFailed(OKHTTP_EVENT, HTTP_PROTO, netScene.getCmd(), 2, netScene.getCost());
        }

        @Override
        public void onRequestCanceled(HttpTask httpTask) {
            netScene.onRequestFailed(30005, "");
            NetSceneReportManager.getInstance().reportRequestFailed(OKHTTP_EVENT, HTTP_PROTO, netScene.getCmd(), 30005, netScene.getCost());
        }

        @Override
        public void onRequestSuccess(HttpTask httpTask, HttpResponse httpResponse) {
            HttpResponse.ResponseData httpResponseData = httpResponse.getResponseData();
            if (httpResponseData != null) {
                // The body is cast to a byte array, so the template must deliver raw bytes; the
                // HTTP status code, not a business code, is what gets reported.
                byte[] datas = (byte[]) httpResponseData.content;
                netScene.onRequestSuccess(httpResponseData.statusCode, httpResponseData.headers, datas);
                NetSceneReportManager.getInstance().reportRequestSuccess(OKHTTP_EVENT, HTTP_PROTO, netScene.getCmd(), httpResponseData.statusCode, netScene.getCost());
            }
        }
    }
}
