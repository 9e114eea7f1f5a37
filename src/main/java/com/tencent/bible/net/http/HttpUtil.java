package com.tencent.bible.net.http;

import android.content.Context;

import com.tencent.bible.net.http.okhttp.OkHttpAgent;
import com.tencent.bible.net.http.strategy.ProxyStrategy;
import com.tencent.bible.utils.NetworkUtil;

import java.util.Map;

/**
 * Agent factory and the process-wide client settings.
 */
public class HttpUtil {

    public enum HttpProtocol {
        HTTP_1_0, HTTP_1_1, SPDY, HTTP_2
    }

    /**
     * Per-request settings handed to the agent.
     */
    public static class RequestOptions {
        /** The request's extras. */
        public Map<String, Object> extras;
        /** Proxy chosen by the retry strategy for this attempt. */
        public ProxyStrategy proxyStrategy;
        /** Proxy the agent applies; null keeps the client's setting. */
        public ProxyStrategy proxyMode;
        /** Copied from the agent's config. */
        public boolean keepCookies;
        /** Send and store cookies for this request. */
        public boolean enableCookies = true;
    }

    private static volatile HttpProtocol[] sProtocols;
    private static volatile boolean sStethoEnabled;

    public static HttpAgent createAgent(Context context, HttpConfig config) {
        return new OkHttpAgent(context.getApplicationContext(), config != null ? config : new HttpConfig());
    }

    /**
     * Protocols the shared client offers; null leaves the client's default. Set before the first
     * agent is made.
     */
    public static void setProtocols(HttpProtocol... protocols) {
        sProtocols = protocols;
    }

    public static HttpProtocol[] getProtocols() {
        return sProtocols;
    }

    /** Adds Stetho's interceptor to debuggable builds, when Stetho is on the class path. */
    public static void setStethoEnabled(boolean enabled) {
        sStethoEnabled = enabled;
    }

    public static boolean isStethoEnabled() {
        return sStethoEnabled;
    }

    /**
     * The proxy a FORCE_PROXY request goes through: the system HTTP proxy, or null when none is
     * set.
     */
    public static NetworkUtil.ProxyAddress getProxy(Context context, RequestOptions options) {
        return NetworkUtil.getProxy(context);
    }
}
