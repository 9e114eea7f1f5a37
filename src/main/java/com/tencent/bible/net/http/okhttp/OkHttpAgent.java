/*
 * Runs HTTP requests through OkHttp. The first constructor builds one static client with cookies,
 * logging, connection logging and configured protocols. Each newRequest or newRequestWithParams
 * call derives a client from it with the agent's timeouts, gzip, cookie and proxy settings. That
 * client is stored against the prepared request object, and execute2 later looks it up to run the
 * call synchronously, wrapping the result in OkHttpResponse. Preparing a request through this
 * agent before executing it is what makes its per-request settings apply; otherwise execute2 falls
 * back to the last configured client or the shared one.
 */
package com.tencent.bible.net.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.net.http.HttpAgent;
import com.tencent.bible.net.http.HttpConfig;
import com.tencent.bible.net.http.HttpRequestParams;
import com.tencent.bible.net.http.RawHttpResponse;
import com.tencent.bible.net.http.HttpUtil;
import com.tencent.bible.net.http.okhttp.cookie.PersistentCookieStore;
import com.tencent.bible.net.http.request.PreparedRequest;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.log.Logger2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class OkHttpAgent implements HttpAgent {

    /**
     * Static and shared by every agent instance. It is built only by a constructor that finds it
     * null, and every per-request client starts from its builder.
     */
    private static OkHttpClient sharedClient;
    private String baseUrl;
    private boolean keepCookies;
    /**
     * The client most recently built by configureClient. execute2 uses it when a request has no
     * entry in requestClients.
     */
    private OkHttpClient client;
    /**
     * Weak keys let an entry go away once its request object is no longer strongly reachable. The
     * synchronized wrapper lets execute2 read the map without taking the agent's lock.
     */
    private final Map<Object, OkHttpClient> requestClients =
            Collections.synchronizedMap(new WeakHashMap<Object, OkHttpClient>());
    private HttpConfig config;
    public OkHttpAgent(Context applicationContext, HttpConfig cfg) {
        baseUrl = cfg.baseUrl;
        keepCookies = cfg.keepCookies;
        this.config = cfg;
        // Later agents reuse the first client, including its cookie jar and interceptors. Their
        // own context does not reach the shared client, though their config still feeds
        // configureClient.
        if (sharedClient == null) {
            OkHttpClient.Builder builder =
                    new OkHttpClient.Builder()
                            .followRedirects(true)
                            .cookieJar(new OkHttpCookieJar(applicationContext
                                    .getApplicationContext()))
                            .addInterceptor(new LoggingInterceptor())
                            .addNetworkInterceptor(
                                    new ConnectionInfoInterceptor());
            HttpUtil.HttpProtocol[] pcls = HttpUtil.getProtocols();
            // Protocols are set only when the mapped list is non-empty; otherwise OkHttp keeps its
            // default protocol list.
            if (pcls != null) {
                List<Protocol> ps = toOkHttpProtocols(pcls);
                if (ps != null && ps.size() > 0) {
                    builder.protocols(ps);
                }
            }
            // Stetho is loaded by reflection, so it is needed at runtime only when the app is
            // debuggable and Stetho is enabled. Any failure is logged and the client is built
            // without it.
            if (DebugUtil.isDebuggable(applicationContext) && HttpUtil.isStethoEnabled()) {// 启用Stetho
                try {
                    builder.addNetworkInterceptor((Interceptor) Class
                            .forName("com.facebook.stetho.okhttp3.StethoInterceptor")
                            .newInstance());
                } catch (Throwable t) {
                    Logger2.error("OkHttpAgent", t.getMessage(), t);
                }
            }

            sharedClient = builder.build();
        }
    }

    /**
     * Values outside the four cases are skipped, so the result may be empty. SPDY maps to OkHttp's
     * SPDY_3.
     */
    private List<Protocol> toOkHttpProtocols(HttpUtil.HttpProtocol[] pcls) {
        List<Protocol> ps = new ArrayList<Protocol>();
        if (pcls != null) {
            for (HttpUtil.HttpProtocol p : pcls) {
                switch (p) {
                    case HTTP_1_0:
                        ps.add(Protocol.HTTP_1_0);
                        break;
                    case HTTP_1_1:
                        ps.add(Protocol.HTTP_1_1);
                        break;
                    case SPDY:
                        ps.add(Protocol.SPDY_3);
                        break;
                    case HTTP_2:
                        ps.add(Protocol.HTTP_2);
                        break;
                    default:
                        break;
                }
            }
        }
        return ps;
    }

    @Override
    public void close() {
    }

    @Override
    public RawHttpResponse execute2(PreparedRequest ireq) throws IOException {
        // The request must be an okhttp3.Request. The client used is the one configured when this
        // agent prepared the request; otherwise the latest configured one, or the shared one.
        Object req = ireq.getRequest();
        // The prepared request must hold an okhttp3.Request; anything else throws
        // ClassCastException here.
        Request okRequest = (Request) req;
        // The key is the same object that newRequest stored after preparing the request, so only
        // requests prepared by this agent find their own client.
        OkHttpClient requestClient = requestClients.get(req);
        if (requestClient == null) {
            requestClient = client == null ? sharedClient : client;
        }
        // execute() blocks the calling thread until the response headers arrive, and failures
        // propagate as IOException.
        Response okResponse = requestClient.newCall(okRequest).execute();
        if (okResponse != null) {
            return new OkHttpResponse(okResponse);
        } else {
            return null;
        }
    }

    @Override
    public void cancelAll() {
    }

    @Override
    public PreparedRequest newRequest(Context context, String uri,
                                      HashMap<String, String> headers, HttpUtil.RequestOptions options)
            throws MalformedURLException {
        // This overwrites the caller's options with the agent's keepCookies setting from the
        // config.
        options.keepCookies = keepCookies;
        // The lock covers building client and then storing it. Without it, another thread's
        // configureClient could replace client between those steps and this request would get the
        // wrong settings.
        synchronized (this) {
            this.configureClient(context, options);
            PreparedRequest prepared = OkHttpRequestFactory.create(context, baseUrl, uri, headers,
                    options);
            requestClients.put(prepared.getRequest(), client);
            return prepared;
        }
    }

    /**
     * 为每一次请求配置
     *
     * @param context context
     * @param options request options
     */
    private void configureClient(Context context, HttpUtil.RequestOptions options) {
        // newBuilder keeps the shared client's connection pool, dispatcher and interceptors, so
        // settings below are added on top of them.
        OkHttpClient.Builder builder = sharedClient.newBuilder();
        // 根据config 配置http 客户端
        if (config.gzipRequest) {
            // The gzip interceptor goes after the shared application interceptors, so it only
            // affects this derived client.
            builder.addInterceptor(new GzipRequestInterceptor());
        }
        // Each request with cookies enabled gets a new jar backed by a new PersistentCookieStore,
        // replacing the shared jar. NO_COOKIES neither sends nor stores cookies.
        builder.cookieJar(options.enableCookies ? new OkHttpCookieJar(
                context.getApplicationContext())
                : CookieJar.NO_COOKIES);
        // A connect timeout of zero or less becomes 10000 ms. Read and write timeouts become 10000
        // ms only when they are exactly -1, so 0 passes through, which in OkHttp means no timeout.
        builder.connectTimeout(config.connectTimeout <= 0 ? 10000L
                : config.connectTimeout, TimeUnit.MILLISECONDS).readTimeout(
                config.readTimeout == -1 ? 10000L : config.readTimeout,
                TimeUnit.MILLISECONDS).writeTimeout(
                config.writeTimeout == -1 ? 10000L : config.writeTimeout,
                TimeUnit.MILLISECONDS).build();

        // When proxyMode is null, the proxy setting inherited from the shared client is left as it
        // is.
        if (options.proxyMode != null) {
            switch (options.proxyMode) {
                case FORCE_PROXY:
                    NetworkUtil.ProxyAddress proxyInfo = HttpUtil
                            .getProxy(context, options);

                    // A proxy is forced only with a non-empty host and a port of at least 0.
                    // Otherwise proxy(null) leaves the choice to OkHttp's proxy selector.
                    if (proxyInfo != null
                            && !TextUtils.isEmpty(proxyInfo.host)
                            && proxyInfo.port >= 0) {

                        builder.proxy(
                                new Proxy(Proxy.Type.HTTP,
                                        new InetSocketAddress(
                                                proxyInfo.host,
                                                proxyInfo.port)))
                                .build();
                    } else {
                        builder.proxy(null).build();
                    }
                    break;
                case NO_PROXY:
                    // Proxy.NO_PROXY makes OkHttp connect directly, ignoring any system proxy.
                    builder.proxy(Proxy.NO_PROXY).build();
                    break;
                default:
                    builder.proxy(null).build();
                    break;
            }
        }
        // The result is read right after this by the caller, while it still holds the agent lock.
        client = builder.build();

    }

    @Override
    public PreparedRequest newRequestWithParams(Context context, String uri,
                                                HttpRequestParams params, HashMap<String, String> headers,
                                                HttpUtil.RequestOptions options) throws MalformedURLException {
        // This works the same as newRequest, but the factory also receives the request params.
        options.keepCookies = keepCookies;
        synchronized (this) {
            this.configureClient(context, options);
            PreparedRequest prepared = OkHttpRequestFactory.create(context, baseUrl, uri,
                    params, headers, options);
            requestClients.put(prepared.getRequest(), client);
            return prepared;
        }
    }

    /**
     * An application interceptor. It sees each call once, so chain.connection() is null here and
     * the logged connection shows as null.
     */
    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            Logger2.debug("OkHttpAgent", String.format(
                    "Sending request %s on %s%n%s", request.url(),
                    chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            // The elapsed nanoseconds are divided by 1e6 to get milliseconds; for example,
            // 2,500,000 ns logs as 2.5ms.
            long t2 = System.nanoTime();
            Logger2.debug("OkHttpAgent", String.format(
                    "Received response for %s in %.1fms%n%s", response
                            .request().url(), (t2 - t1) / 1e6d,
                    response.headers()));

            return response;
        }
    }

    /**
     * Each jar owns a separate PersistentCookieStore created from the given context.
     */
    private static class OkHttpCookieJar implements CookieJar {
        private final PersistentCookieStore cookieStore;

        public OkHttpCookieJar(Context context) {
            cookieStore = new PersistentCookieStore(context);
        }

        @Override
        public void saveFromResponse(HttpUrl url,
                                     List<Cookie> cookies) {
            // Null or empty cookie lists are ignored, so nothing is written to the store.
            if (cookies != null && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.add(url, item);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url);
            return cookies;
        }
    }

    /**
     * Added as a network interceptor, so it runs once per network attempt and usually has a live
     * connection.
     */
    private static class ConnectionInfoInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Connection conn = chain.connection();
            try {
                return chain.proceed(request);
            } catch (IOException e) {// 要处理这个地方，不让框架重试。
                Class errClass = e.getClass();
                // Only the exact IOException class is converted; subclasses such as timeouts are
                // rethrown unchanged. InterruptedIOException is used because OkHttp's retry
                // interceptor does not retry it.
                if (errClass.equals(IOException.class)) {
                    throw new InterruptedIOException(
                            "Http request failed ,try to throw InterruptedIOException to prevent RetryAndFollowUpInterceptor to retry.");
                }
                throw e;
            } finally {
                // Logging runs whether the call succeeded or failed. Errors while logging are
                // caught so they cannot replace the response or the original exception.
                try {
                    if (conn != null) {
                        StringBuilder builder = new StringBuilder();
                        Socket socket = conn.socket();
                        builder.append(conn).append(" \n ").append(socket);
                        if (socket != null) {
                            InetAddress localAddr = socket.getLocalAddress();
                            builder.append(" \n local adress:").append(localAddr);
                        }

                        Logger2.debug("OkHttpAgent", String.format(
                                "Processed request %s with info %s",
                                request.url(), builder.toString()));

                    } else {
                        Logger2.debug("OkHttpAgent", String.format("Processed request %s without connection", request.url()));
                    }

                } catch (Exception e) {
                    Logger2.error("OkHttpAgent", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Gzips the request body when the request has one and sets no Content-Encoding header.
     */
    static class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Any interceptor registered before this one has already run, so header checks here
            // see its changes.
            Request originalRequest = chain.request();
            // Requests without a body, or that already set Content-Encoding, pass through
            // untouched.
            if (originalRequest.body() == null
                    || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            // The body is gzipped and then fully buffered before the request is rebuilt with the
            // gzip Content-Encoding header.
            Request compressedRequest = originalRequest
                    .newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(),
                            wrapBody(gzipBody(originalRequest.body()))).build();

            return chain.proceed(compressedRequest);
        }

        /**
         * Buffering the compressed bytes makes the length known, so Content-Length can be sent
         * instead of chunked encoding.
         */
        private RequestBody wrapBody(RequestBody requestBody)
                throws IOException {
            final Buffer gzipBuffer = new Buffer();
            // The whole compressed body is produced here, and an IOException from the original
            // body propagates out of intercept.
            requestBody.writeTo(gzipBuffer);

            return new RequestBody() {

                @Override
                public MediaType contentType() {
                    return requestBody.contentType();
                }

                @Override
                public long contentLength() {
                    return gzipBuffer.size();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // snapshot() copies without consuming the buffer, so the body can be written
                    // again if the request is retried.
                    sink.write(gzipBuffer.snapshot());
                }
            };
        }

        /**
         * This streams compressed output, so its length is unknown until written; wrapBody
         * supplies the real length.
         */
        private RequestBody gzipBody(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return -1; // We don't know the compressed length in advance.
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink writes the gzip trailer; without it the output would
                    // be incomplete.
                    gzipSink.close();
                }
            };
        }
    }
}
