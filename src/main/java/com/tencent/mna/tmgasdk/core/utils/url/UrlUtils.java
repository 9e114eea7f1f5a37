package com.tencent.mna.tmgasdk.core.utils.url;

import android.text.TextUtils;

/**
 * Joins a URL and a query string such as "&a=1&b=2".
 */
public class UrlUtils {

    /**
     * url plus params: the leading '&' of params is dropped and '?' or '&' put in between as
     * needed. "http://h/p" + "&a=1" gives "http://h/p?a=1".
     */
    public static String marge(String url, String params) {
        if (url == null) {
            url = "";
        }
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        String p = params;
        while (p.startsWith("&") || p.startsWith("?")) {
            p = p.substring(1);
        }
        if (p.isEmpty()) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?" + p;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + p;
        }
        return url + "&" + p;
    }
}
