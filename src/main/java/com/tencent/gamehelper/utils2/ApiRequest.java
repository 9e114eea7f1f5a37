/*
 * Holds one outgoing request in one of two forms. The (tag, method, data) constructor marks it as
 * a method request and builds url as a query string of URL-encoded parameters: method, then userId
 * and token read from ConfigManager, then one data[] entry per space-separated token of data. The
 * callback constructors set isMethodRequest to false and leave url null, keeping only the tag, the
 * callback and optional raw data.
 */
package com.tencent.gamehelper.utils2;

import com.tencent.gamehelper.global.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ApiRequest {
    public boolean isMethodRequest;
    public String requestTag;
    public String method;
    public String data;
    public String url;
    public ResultCallback callback;

    public ApiRequest(String tag, String method, String data) {
        this.requestTag = tag;
        this.method = method;
        this.data = data;
        this.isMethodRequest = true;

        this.url = "method=" + encode(method) + "&userId=" +
                encode(ConfigManager.getInstance().getStringConfig("user_id")) +
                "&token=" + encode(ConfigManager.getInstance().getStringConfig("token"));
        if (data != null) {
            // Splitting on a single space means consecutive spaces yield empty tokens, each added
            // as an empty data[] value.
            String[] arr = data.split(" ");
            for (int i = 0; i < arr.length; i++) {
                url += "&data[]=" + encode(arr[i]);
            }
        }
    }

    private static String encode(String s) {
        try {
            // A null argument becomes the text "null" through String.valueOf; if encoding throws,
            // the unencoded text is used.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }

    public ApiRequest(String requestTag, ResultCallback callback) {
        this.requestTag = requestTag;
        this.callback = callback;
        isMethodRequest = false;
    }

    public ApiRequest(String requestTag, ResultCallback callback, String data) {
        this.requestTag = requestTag;
        this.callback = callback;
        isMethodRequest = false;
        this.data = data;
    }
}
