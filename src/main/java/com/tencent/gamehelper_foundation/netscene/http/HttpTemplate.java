/*
 * Sets up a shared HTTP client. It uses a thread pool named "http-protocol" with 50 to 100 threads
 * and 30-second connect, socket and pool timeouts. get and post attach the listener and this
 * template's response and retry handlers to each request before passing it to the base template,
 * so handlers set on the request beforehand are replaced. The retry handler allows a retry only
 * for allow-listed exceptions that are not on the deny list, within a small attempt limit. It
 * always uses the default proxy strategy.
 */
package com.tencent.gamehelper_foundation.netscene.http;

import android.content.Context;

import com.tencent.bible.net.http.AbstractHttpTemplate;
import com.tencent.bible.net.http.DefaultResponseHandler;
import com.tencent.bible.net.http.HttpClientOptions;
import com.tencent.bible.net.http.RequestHandle;
import com.tencent.bible.net.http.RequestListener;
import com.tencent.bible.net.http.ResponseHandler;
import com.tencent.bible.net.http.error.HttpErrorInfo;
import com.tencent.bible.net.http.request.GetRequest;
import com.tencent.bible.net.http.request.PostRequest;
import com.tencent.bible.net.http.strategy.ProxyStrategy;
import com.tencent.bible.net.http.strategy.RetryHandler;
import com.tencent.bible.utils.DebugUtils;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

/**
 * 一个共用的Template类
 */
public class HttpTemplate extends AbstractHttpTemplate {
    private static final int THREAD_POOL_CORE_SIZE = 50;
    private static final int THREAD_POOL_MAX_SIZE = 100;
    /**
     * 30 * 1000 milliseconds is 30 seconds.
     */
    private static final long TIMEOUT = 30 * 1000;

    /**
     * Subclasses can swap both handlers through the setters. Since the handlers are attached at
     * send time, a change affects only requests sent afterwards.
     */
    private ResponseHandler mResponseHandler = new DefaultResponseHandler();
    private RetryHandler mRetryHandler;

    public HttpTemplate(Context context) {
        super(context);
        mRetryHandler = new HttpTemplateRetryHandler(context);
    }

    @Override
    protected ThreadPool supplyThreadPool() {
        return new ThreadPool("http-protocol", THREAD_POOL_CORE_SIZE, THREAD_POOL_MAX_SIZE);
    }

    @Override
    protected HttpClientOptions obtainClientOptions() {
        HttpClientOptions options = new HttpClientOptions();
        options.connectTimeout = TIMEOUT;
        options.socketTimeout = TIMEOUT;
        options.poolTimeout = TIMEOUT;
        return options;
    }

    public RequestHandle get(String url, RequestListener listener) {
        return get(url, null, listener, mResponseHandler, mRetryHandler);
    }

    public RequestHandle get(GetRequest request, RequestListener listener) {
        request.setRequestListener(listener);
        request.setResponseHandler(mResponseHandler);
        request.setRetryHandler(mRetryHandler);
        // GET requests go through the base get method, while post uses sendRequest.
        return get(request);
    }

    public RequestHandle post(PostRequest request, RequestListener listener) {
        request.setRequestListener(listener);
        request.setResponseHandler(mResponseHandler);
        request.setRetryHandler(mRetryHandler);
        return sendRequest(request);
    }

    protected void setResponseHandler(ResponseHandler handler) {
        mResponseHandler = handler;
    }

    protected void setRetryHandler(RetryHandler handler) {
        mRetryHandler = handler;
    }

    /**
     * 默认的重试控制器：仅对白名单中的异常重试
     */
    private static class HttpTemplateRetryHandler implements RetryHandler {

        /**
         * Retries are allowed while executionCount is at most 2, so count 3 is refused.
         */
        private static final int MAX_RETRY_COUNT = 2;
        private Context mContext;

        public HttpTemplateRetryHandler(Context context) {
            // Keeping the application context avoids holding a shorter-lived context such as an
            // Activity.
            mContext = context.getApplicationContext();
        }

        /**
         * Both sets are static, shared by all handler instances, and filled once by the static
         * block below.
         */
        private static HashSet<Class<?>> exceptionWhitelist = new HashSet<>();
        private static HashSet<Class<?>> exceptionBlacklist = new HashSet<>();
        static
        {
            //retry on this exception
            exceptionWhitelist.add(UnknownHostException.class);
            exceptionWhitelist.add(SocketException.class);

            //never retry on this eception
            exceptionBlacklist.add(InterruptedIOException.class);
            exceptionBlacklist.add(SSLException.class);
        }

        /**
         * isInstance also matches subclasses. For example, ConnectException counts as a
         * SocketException, and SocketTimeoutException counts as an InterruptedIOException.
         */
        private boolean isInList(HashSet<Class<?>> list, Throwable t) {
            if (t == null || list == null) {
                return false;
            }

            for (Class<?> clazz : list) {
                if (clazz.isInstance(t)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean isNeedRetry(HttpErrorInfo exceptionObject, int executionCount) {
            boolean ret = false;
            if (executionCount <= MAX_RETRY_COUNT) {
                // The deny list is checked first, so a match there blocks a retry even if the
                // allow list also matches. A null exception, or one on neither list such as a
                // plain IOException, is not retried.
                if (!isInList(exceptionBlacklist, exceptionObject.getException())) {
                    if (isInList(exceptionWhitelist, exceptionObject.getException())) {
                        ret = true;
                    }
                }
            }

            // The decision is logged only when the app is debuggable.
            if (DebugUtils.isDebuggable(mContext)) {
                LogUtil.debug("HttpTemplate", "isNeedRetry[retry:" + ret + ",executionCount:" + executionCount + "]");
            }
            return ret;
        }

        @Override
        public ProxyStrategy getStrategyInfo(Context context, int executionCount) {
            // Every attempt uses the same default proxy strategy, whatever the count.
            return ProxyStrategy.DEFAULT;
        }

        @Override
        public boolean isRetryWhenNetworkUnreachable() {
            // Returns false, declining retries when the network is unreachable.
            return false;
        }
    }

}
