package com.tencent.gamehelper.webview;

import android.content.Context;

/**
 * A web page opened from a chat or information item (QuickLoginSigner.openWebView / UrlUtil.openUrl).
 */
public class WebViewParams {
    public Context context;
    public String url;
    public String title;
    public int gameId;
    public String roleId;
    public int actionType;
    public boolean needTitleBar;
    public boolean closeable;
    public boolean openFlag;
    public boolean jumpFlag;
}
