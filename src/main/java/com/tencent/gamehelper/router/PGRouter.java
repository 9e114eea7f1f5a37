/*
 * Forwards home-page button clicks and web page requests to the router protocol object returned by
 * PGProtocol, keeping no state beyond a lazily created shared instance.
 */
package com.tencent.gamehelper.router;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.entity.HomePageFunction;

/**
 * 路由操作类
 */
public class PGRouter {

    private static PGRouter sInstance;

    public static PGRouter getInstance() {
        if (sInstance == null) {
            sInstance = new PGRouter();
        }
        return sInstance;
    }

    /**
     * 首页按钮点击统一处理入口
     */
    public void handleButtonClick(Context context, HomePageFunction module) {
        PGProtocol.getRouterProtocol().handleButtonClick(context, module);
    }

    /**
     * 打开webview
     *
     * @param url web url
     */
    public void openURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Null or empty urls are dropped; otherwise md5 and from are sent empty, quick web is on,
        // and the bind-role flag is true only when the url text contains "bBindRole=true", e.g.
        // "page?bBindRole=true&x=1" gives true.
        PGProtocol.getRouterProtocol().openURL("", "", url, true, url.contains("bBindRole=true"));
    }

    /**
     * 打开webview
     *
     * @param url             web url
     * @param isQuickWeb      是否使用QuickWeb
     * @param isNeedBindRole  是否需要绑定角色
     */
    public void openURL(String md5, String from, String url, boolean isQuickWeb, boolean isNeedBindRole) {
        // Unlike the one-argument form, this overload forwards the url without an empty check.
        PGProtocol.getRouterProtocol().openURL(md5, from, url, isQuickWeb, isNeedBindRole);
    }

}
