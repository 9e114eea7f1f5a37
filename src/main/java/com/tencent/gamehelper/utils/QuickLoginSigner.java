package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.webview.WebProps;
import com.tencent.gamehelper.webview.WebViewParams;

import oicq.wlogin_sdk.request.WUserSigInfo;

/**
 * Pages opened with the signed-in QQ account: fills the account into a quick-login request, and
 * opens a web page for the current account and role.
 */
public class QuickLoginSigner {

    /** The signed-in account (uin) goes into the quick-login request. */
    public static void setupUserSigInfo(WUserSigInfo userSigInfo) {
        if (userSigInfo != null) {
            userSigInfo.uin = ConfigManager.getInstance().getStringConfig("account_name");
        }
    }

    public static void openWebView(WebViewParams params) {
        if (params == null || params.context == null) {
            return;
        }
        WebProps webProps = TGTUtils.getDefaultWebProps(params.context);
        webProps.url = params.url;
        webProps.title = params.title == null ? "" : params.title;
        if (params.gameId != 0) {
            webProps.gameId = params.gameId;
        }
        if (params.roleId != null) {
            webProps.roleId = params.roleId;
        }
        TGTUtils.openUrl(webProps);
    }
}
