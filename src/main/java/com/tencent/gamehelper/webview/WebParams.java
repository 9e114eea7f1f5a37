package com.tencent.gamehelper.webview;

import android.content.Context;

/**
 * What a server-configured button (or a role page built by WebParamBuilder) needs to open its
 * web page; TGTUtils.openWebView copies it into WebProps.
 */
public class WebParams {
    public Context context;
    public String url;
    public String title;
    public String functionName;
    public int gameId;
    public long userId;
    public String roleId;
    public int eventId;
    public int modId;
    public int buttonId;
    public String pageInfo;
    public String pageExtra;
    public String pageOption;
    /** 1, 2 or 4: the banner theme of the page title bar; 0 keeps the default. */
    public int bannerThemeType;
    public boolean withUserParams;
    public boolean fromButton;
    public boolean optionEnabled;
    public boolean hasRole;
    public boolean hasAuth;
    public boolean isEncrypt;
    public boolean isBack = true;
    public boolean isLandscape;
    public boolean isFullScreen;
    public boolean isSpeech;
}
