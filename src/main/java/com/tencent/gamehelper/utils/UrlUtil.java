package com.tencent.gamehelper.utils;

import android.net.Uri;

public class UrlUtil {
    private static final String HTTP_PRE = "http://";

    public static String getParamFromUrl(String url, String param) {
        Uri uri = Uri.parse(url);
        // Returns the decoded value of the first occurrence of the parameter, or null when it is
        // absent.
        return uri.getQueryParameter(param);
    }

    public static String getNormalHttpUrl(String url) {
        if (!url.startsWith(HTTP_PRE) && !url.startsWith("https://")) {
            url = HTTP_PRE + url;
        }
        return url;
    }

    /** Counts as "9999", "1.2万", "1.5亿". */
    public static String formatCount(long count) {
        return TGTUtils.num2String(count);
    }

    public static void openWebPage(android.content.Context context, String title, String btnName, String url) {
        TGTUtils.openUrl(context, title, btnName, url);
    }

    public static void openUrl(com.tencent.gamehelper.webview.WebViewParams params) {
        QuickLoginSigner.openWebView(params);
    }

    public static String getParam(String url, String name) {
        return getParamFromUrl(url, name);
    }

    public static String getQueryParameter(String url, String name) {
        return getParamFromUrl(url, name);
    }
}
