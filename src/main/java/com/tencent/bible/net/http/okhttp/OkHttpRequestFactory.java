package com.tencent.bible.net.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.net.http.HttpRequestParams;
import com.tencent.bible.net.http.HttpUtil;
import com.tencent.bible.net.http.request.PreparedRequest;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds okhttp3 requests for {@link OkHttpAgent}.
 */
class OkHttpRequestFactory {

    /** A GET request. */
    static PreparedRequest create(Context context, String baseUrl, String uri, HashMap<String, String> headers,
                                  HttpUtil.RequestOptions options) throws MalformedURLException {
        HttpUrl url = resolve(baseUrl, uri);
        Request.Builder builder = new Request.Builder().url(url).get();
        addHeaders(builder, headers);
        return new PreparedRequest(builder.build(), "GET", url.toString());
    }

    /**
     * A request with the params' method: its raw body when it has one, else its fields as an
     * url-encoded form (an empty body for methods that need one). GET and HEAD carry no body;
     * their fields go into the query.
     */
    static PreparedRequest create(Context context, String baseUrl, String uri, HttpRequestParams params,
                                  HashMap<String, String> headers, HttpUtil.RequestOptions options)
            throws MalformedURLException {
        HttpUrl url = resolve(baseUrl, uri);
        String method = params != null && !TextUtils.isEmpty(params.getMethod()) ? params.getMethod().toUpperCase() : "POST";
        RequestBody body = null;
        if (params != null && params.getBody() != null) {
            String type = params.getContentType();
            if (TextUtils.isEmpty(type) && headers != null) {
                type = headers.get("Content-Type");
            }
            body = RequestBody.create(MediaType.parse(TextUtils.isEmpty(type) ? "application/octet-stream" : type),
                    params.getBody());
        } else if (params != null && !params.getParams().isEmpty()) {
            boolean query = "GET".equals(method) || "HEAD".equals(method);
            HttpUrl.Builder urlBuilder = url.newBuilder();
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : params.getParams().entrySet()) {
                if (query) {
                    urlBuilder.addQueryParameter(field.getKey(), field.getValue() != null ? field.getValue() : "");
                } else {
                    form.add(field.getKey(), field.getValue() != null ? field.getValue() : "");
                }
            }
            if (query) {
                url = urlBuilder.build();
            } else {
                body = form.build();
            }
        }
        if ("GET".equals(method) || "HEAD".equals(method)) {
            body = null;
        }
        if (body == null && ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method))) {
            body = RequestBody.create(null, new byte[0]);
        }
        Request.Builder builder = new Request.Builder().url(url).method(method, body);
        addHeaders(builder, headers);
        return new PreparedRequest(builder.build(), method, url.toString());
    }

    /**
     * uri itself when it is an absolute http(s) URL, else uri resolved against baseUrl.
     */
    static HttpUrl resolve(String baseUrl, String uri) throws MalformedURLException {
        HttpUrl url = uri != null ? HttpUrl.parse(uri) : null;
        if (url == null && baseUrl != null) {
            HttpUrl base = HttpUrl.parse(baseUrl);
            url = base != null ? base.resolve(uri != null ? uri : "") : null;
        }
        if (url == null) {
            throw new MalformedURLException("bad url: " + uri + " (base " + baseUrl + ")");
        }
        return url;
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!TextUtils.isEmpty(header.getKey()) && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }
}
