package com.tencent.bible.net.http.request;

import android.content.Context;

import com.tencent.bible.net.http.ByteArrayBody;
import com.tencent.bible.net.http.HttpAgent;
import com.tencent.bible.net.http.HttpRequestParams;
import com.tencent.bible.net.http.HttpResponse;
import com.tencent.bible.net.http.RawHttpResponse;
import com.tencent.bible.net.http.HttpResponseHandler;
import com.tencent.bible.net.http.HttpUtil;
import com.tencent.bible.net.http.RequestListener;
import com.tencent.bible.net.http.ResponseHandler;
import com.tencent.bible.net.http.strategy.RetryHandler;
import com.tencent.bible.net.http.strategy.RetryStrategy;
import com.tencent.bible.utils.thread.ThreadPool;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One HTTP request for a RequestDispatcher: URL, method, headers and body, the handler that reads
 * the response, the retry strategy, the listener told of the outcome, and a timeout counted from
 * enqueueing.
 */
public class HttpRequest implements HttpTask {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    private String url;
    private String method;
    private String key;
    private int sequenceNo;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> extras = new ConcurrentHashMap<>();
    private ByteArrayBody body;
    private ResponseHandler responseHandler;
    private RetryStrategy retryStrategy;
    private RequestListener listener;
    private ThreadPool.Priority priority = ThreadPool.Priority.NORMAL;
    private int timeout = DEFAULT_TIMEOUT;
    private boolean enableCookie = true;
    private volatile boolean cancelled;
    private volatile boolean removed;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The explicit method, else POST when there is a body and GET otherwise.
     */
    public String getMethod() {
        if (method != null) {
            return method;
        }
        return body != null ? METHOD_POST : METHOD_GET;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * A GET is keyed by its URL, so identical GETs in flight share one job; any other request by
     * method, URL and sequence number, so it always runs on its own.
     */
    @Override
    public String getKey() {
        if (key != null) {
            return key;
        }
        String m = getMethod();
        return METHOD_GET.equals(m) ? url : m + " " + url + "#" + sequenceNo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void addHeader(String name, String value) {
        if (name != null) {
            headers.put(name, value != null ? value : "");
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /** A null value removes the extra. */
    public void setExtra(String name, Object value) {
        if (value == null) {
            extras.remove(name);
        } else {
            extras.put(name, value);
        }
    }

    public Object getExtra(String name) {
        return extras.get(name);
    }

    protected void setBodyInternal(ByteArrayBody body) {
        this.body = body;
    }

    public ByteArrayBody getBody() {
        return body;
    }

    public void setResponseHandler(ResponseHandler handler) {
        this.responseHandler = handler;
    }

    /**
     * The handler that reads the response (an {@link HttpResponseHandler} when none was set),
     * wrapped so the response headers reach the result before it runs.
     */
    public ResponseHandler getResponseHandler() {
        final ResponseHandler handler = responseHandler != null ? responseHandler : new HttpResponseHandler();
        return new ResponseHandler() {
            @Override
            public HttpResponse findCachedResponse(String url) {
                return handler.findCachedResponse(url);
            }

            @Override
            public boolean handleResponse(RawHttpResponse httpResponse, HttpResponse response, HttpRequest request,
                                          ThreadPool.JobContext jc) throws Exception {
                Map<String, String> received = httpResponse.getHeaders();
                if (received != null) {
                    synchronized (response.getResponseInfo().headers) {
                        response.getResponseInfo().headers.putAll(received);
                    }
                }
                return handler.handleResponse(httpResponse, response, request, jc);
            }
        };
    }

    public void setRetryStrategy(RetryStrategy strategy) {
        this.retryStrategy = strategy;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    public void setRetryHandler(RetryHandler handler) {
        this.retryStrategy = handler != null ? RetryStrategy.from(handler) : null;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public RequestListener getListener() {
        return listener;
    }

    public ThreadPool.Priority getPriority() {
        return priority;
    }

    public void setPriority(ThreadPool.Priority priority) {
        this.priority = priority;
    }

    /** Milliseconds from enqueueing until the request times out. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
    }

    /** Whether cookies are sent and stored for this request; on by default. */
    public void setEnbaleCookie(boolean enable) {
        this.enableCookie = enable;
    }

    public boolean isCookieEnabled() {
        return enableCookie;
    }

    /** Listeners of a cancelled request are not told anything more. */
    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /** Marks the request as taken off its dispatcher (finished, cancelled or timed out). */
    public void markRemoved() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Builds the agent's request: a request with a body, or any method but GET, goes through
     * newRequestWithParams, a plain GET through newRequest.
     */
    public PreparedRequest prepare(Context context, HttpAgent agent, String method,
                                   HttpUtil.RequestOptions options) throws MalformedURLException {
        if (options.proxyStrategy != null) {
            options.proxyMode = options.proxyStrategy;
        }
        options.enableCookies = enableCookie;
        HashMap<String, String> requestHeaders = new HashMap<>(headers);
        String m = method != null ? method : getMethod();
        if (body == null && METHOD_GET.equalsIgnoreCase(m)) {
            return agent.newRequest(context, url, requestHeaders, options);
        }
        HttpRequestParams params = new HttpRequestParams();
        params.setMethod(m);
        if (body != null) {
            params.setBody(body.getContent(), body.getContentType());
        }
        return agent.newRequestWithParams(context, url, params, requestHeaders, options);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getMethod() + " " + url + ", seq=" + sequenceNo + '}';
    }
}
