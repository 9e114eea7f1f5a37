package com.tencent.gamehelper.utils;

import android.net.Uri;

public class UrlUtil {
    private static final String HTTP_PRE = "http://";

    /**
     * Returns null when the parameter is absent. A value that is present comes back decoded.
     */
    public static String getParamFromUrl(String url, String param) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(param);
    }

    public static String getNormalHttpUrl(String url) {
        if (!url.startsWith(HTTP_PRE)) {
            url = HTTP_PRE + url;
        }
        return url;
    }
}
