package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.request.GetRequest;
import com.tencent.bible.net.http.request.HttpRequest;
import com.tencent.bible.net.http.request.PostRequest;
import com.tencent.bible.net.http.strategy.RetryHandler;
import com.tencent.bible.utils.thread.ThreadPool;

import java.util.Map;

/**
 * Sends requests through a RequestDispatcher built from the subclass's thread pool and client
 * options (made on first use). The listener is told onEnQueue, then the dispatcher's events.
 */
public abstract class AbstractHttpTemplate {
    private final Context appContext;
    private Dispatcher dispatcher;

    protected AbstractHttpTemplate(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected abstract ThreadPool supplyThreadPool();

    protected abstract HttpClientOptions obtainClientOptions();

    protected Context getContext() {
        return appContext;
    }

    private synchronized Dispatcher dispatcher() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher(appContext);
        }
        return dispatcher;
    }

    public RequestHandle get(String url, Map<String, String> headers, RequestListener listener,
                             ResponseHandler responseHandler, RetryHandler retryHandler) {
        GetRequest request = new GetRequest(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        request.setRequestListener(listener);
        request.setResponseHandler(responseHandler);
        request.setRetryHandler(retryHandler);
        return sendRequest(request);
    }

    public RequestHandle get(GetRequest request) {
        return sendRequest(request);
    }

    public RequestHandle get(HttpRequest request, RequestListener listener) {
        request.setRequestListener(listener);
        return sendRequest(request);
    }

    public RequestHandle post(PostRequest request) {
        return sendRequest(request);
    }

    /**
     * Queues the request; without a response handler of its own, the whole body is read.
     */
    public RequestHandle sendRequest(HttpRequest request) {
        if (request.getListener() != null) {
            request.getListener().onEnQueue(request);
        }
        ResponseFuture future = dispatcher().enqueue(request);
        return new RequestHandle(request, future);
    }

    private class Dispatcher extends RequestDispatcher {
        Dispatcher(Context context) {
            super(context);
        }

        @Override
        protected ThreadPool createThreadPool() {
            ThreadPool pool = supplyThreadPool();
            return pool != null ? pool : new ThreadPool("http-template", 4, 8);
        }

        @Override
        protected HttpConfig createHttpConfig() {
            HttpConfig config = new HttpConfig();
            HttpClientOptions options = obtainClientOptions();
            if (options != null) {
                config.connectTimeout = (int) options.connectTimeout;
                config.readTimeout = (int) options.socketTimeout;
                config.writeTimeout = (int) options.socketTimeout;
                config.gzipRequest = options.gzipRequest;
                config.keepCookies = options.keepCookies;
            }
            return config;
        }
    }
}
