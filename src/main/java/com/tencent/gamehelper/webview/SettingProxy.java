package com.tencent.gamehelper.webview;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * HTTP proxy for the system WebView path of WebViewFragment (debug setting
 * "WEBVIE_PROXY_ADDRESS"): sets or clears the process-wide proxy properties the system WebView
 * and URL connections read. applicationName names the Application class of the process.
 */
public class SettingProxy {

    public static boolean setProxy(WebView webView, String host, int port, String applicationName) {
        if (webView == null || TextUtils.isEmpty(host) || port <= 0) {
            return false;
        }
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
        return true;
    }

    public static boolean revertBackProxy(WebView webView, String applicationName) {
        if (webView == null) {
            return false;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        return true;
    }
}
