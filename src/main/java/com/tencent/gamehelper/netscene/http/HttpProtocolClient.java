/*
 * Dispatches scene HTTP requests on a dedicated thread pool with 30-second connect, read and write
 * timeouts. Every request sent through it shares one HttpResponseHandler and one retry policy.
 * Both sendRequest overloads attach the caller's listener, the handler and the policy, then
 * enqueue the request. The policy retries only early attempts that failed with an unknown host or
 * socket error, and never proxies.
 */
package com.tencent.gamehelper.netscene.http;

import android.content.Context;

import com.tencent.bible.net.http.HttpConfig;
import com.tencent.bible.net.http.HttpResponse;
import com.tencent.bible.net.http.HttpResponseHandler;
import com.tencent.bible.net.http.RequestDispatcher;
import com.tencent.bible.net.http.RequestListener;
import com.tencent.bible.net.http.ResponseFuture;
import com.tencent.bible.net.http.ResponseHandler;
import com.tencent.bible.net.http.request.ByteRequestBase;
import com.tencent.bible.net.http.request.RequestBase;
import com.tencent.bible.net.http.strategy.ProxyStrategy;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.log.Logger2;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

public class HttpProtocolClient extends RequestDispatcher {

    public HttpProtocolClient(Context context) {
        super(context);
        // Built in the constructor because the policy needs a Context; the policy keeps the
        // application context so that it does not hold an Activity.
        this.retryHandler = new RetryStrategy(context);
    }

    public ResponseFuture sendRequest(RequestBase requestBase, RequestListener listener) {
        // Listener, handler and retry policy are set before enqueue so that the dispatcher sees
        // them when it runs the request.
        requestBase.setRequestListener(listener);
        requestBase.setResponseHandler(responseHandler);
        requestBase.setRetryStrategy(retryHandler);
        return enqueue(requestBase);
    }

    public ResponseFuture sendRequest(ByteRequestBase byteRequest, RequestListener listener) {
        byteRequest.setRequestListener(listener);
        byteRequest.setResponseHandler(responseHandler);
        byteRequest.setRetryStrategy(retryHandler);
        return enqueue(byteRequest);
    }

    @Override
    protected ThreadPool createThreadPool() {
        return new ThreadPool("http-protocol", 2, 3);
    }

    @Override
    protected HttpConfig createHttpConfig() {
        HttpConfig config = new HttpConfig();
        // Timeouts are in milliseconds: 30 seconds each.
        config.connectTimeout = 1000 * 30;
        config.readTimeout = 1000 * 30;
        config.writeTimeout = 1000 * 30;
        return config;
    }

    /**
     * One handler instance serves every request from this client.
     */
    private ResponseHandler responseHandler = new HttpResponseHandler();

    private com.tencent.bible.net.http.strategy.RetryStrategy retryHandler;

    private static class RetryStrategy implements com.tencent.bible.net.http.strategy.RetryStrategy {

        public RetryStrategy(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public boolean isNeedRetry(HttpResponse.ErrorInfo error, int count) {
            // A retry needs count ≤ 2, no match in the no-retry set, and a match in the retry set.
            // For example, UnknownHostException at count 1 retries and at count 3 does not.
            // SocketTimeoutException is an InterruptedIOException, so it is never retried, while
            // ConnectException is a SocketException and is retried; a null throwable is never
            // retried.
            boolean retry = (count <= 2) && !matchesAny(noRetryExceptions, error.getThrowable())
                    && matchesAny(retryOnExceptions, error.getThrowable());
            // Logs only in debuggable builds.
            if (DebugUtil.isDebuggable(context)) {
                Logger2.log("HttpTemplate", "isNeedRetry[retry:" + retry + ",executionCount:" + count + "]");
            }
            return retry;

        }

        @Override
        public com.tencent.bible.net.http.strategy.ProxyStrategy getProxyStrategy(Context context, int error) {
            // Arguments are ignored; with isProxyEnabled returning false, requests go out without
            // a proxy.
            return ProxyStrategy.DEFAULT;
        }

        @Override
        public boolean isProxyEnabled() {
            return false;
        }

        private boolean matchesAny(HashSet<Class<?>> candidates, Throwable e) {
            if ((e == null) || (candidates == null)) {
                return false;
            }
            for (Object c : candidates) {
                // isInstance matches subclasses too, so a whole exception hierarchy is covered by
                // its base class.
                if (((Class) c).isInstance(e)) {
                    return true;
                }
            }
            return false;
        }

        private Context context;

        /**
         * Static sets shared by all instances and filled once in the static initializer below.
         */
        private static HashSet<Class<?>> retryOnExceptions = new HashSet<>();
        private static HashSet<Class<?>> noRetryExceptions = new HashSet<>();

        static {
            retryOnExceptions.add(UnknownHostException.class);
            retryOnExceptions.add(SocketException.class);
            noRetryExceptions.add(InterruptedIOException.class);
            noRetryExceptions.add(SSLException.class);
        }
    }
}
