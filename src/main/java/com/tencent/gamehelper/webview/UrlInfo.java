package com.tencent.gamehelper.webview;

/**
 * 网页地址信息：页面打开时使用的完整地址（含业务参数）
 */
public class UrlInfo {
    public String url;
}
