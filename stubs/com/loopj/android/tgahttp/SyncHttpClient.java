// Stand-in for SyncHttpClient of android-async-http (renamed copy com.loopj.android.tgahttp; not served).
package com.loopj.android.tgahttp;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP client on HttpURLConnection: the handler is called on the calling thread before
 * get/post return. Failed attempts (I/O errors) are retried up to maxRetries times.
 */
public class SyncHttpClient {

    private int maxRetries = 1;
    private int timeoutMs = 10000;

    public SyncHttpClient() {
    }

    /**
     * @param fixNoHttpResponseException ignored (the platform client has no such problem)
     * @param httpPort  ignored, the port comes from the URL
     * @param httpsPort ignored, the port comes from the URL
     */
    public SyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
    }

    public void setMaxRetriesAndTimeout(int retries, int timeout) {
        this.maxRetries = Math.max(0, retries);
        this.timeoutMs = timeout;
    }

    public void get(String url, ResponseHandlerInterface handler) {
        execute("GET", url, null, null, handler);
    }

    public void post(Context context, String url, HttpEntity entity, String contentType, ResponseHandlerInterface handler) {
        execute("POST", url, entity, contentType, handler);
    }

    private void execute(String method, String url, HttpEntity entity, String contentType, ResponseHandlerInterface handler) {
        IOException last = null;
        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);
                if (entity != null) {
                    conn.setDoOutput(true);
                    if (contentType != null) {
                        conn.setRequestProperty("Content-Type", contentType);
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        entity.writeTo(out);
                    }
                }
                int status = conn.getResponseCode();
                Header[] headers = headersOf(conn);
                byte[] body = readAll(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
                if (handler == null) {
                    return;
                }
                if (status >= 200 && status < 300) {
                    handler.sendSuccessMessage(status, headers, body);
                } else {
                    if (status == 401 || status == 403) {
                        handler.sendSigFailureMessage(status);
                    }
                    handler.sendFailureMessage(status, headers, body, new IOException("HTTP " + status));
                }
                return;
            } catch (IOException e) {
                last = e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        if (handler != null) {
            handler.sendFailureMessage(0, null, null, last);
        }
    }

    private static Header[] headersOf(HttpURLConnection conn) {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            for (String v : e.getValue()) {
                list.add(new BasicHeader(e.getKey(), v));
            }
        }
        return list.toArray(new Header[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
