package com.tencent.gamehelper.ui.share;

/**
 * Strings default to empty rather than null. Only the mini-program info starts as null.
 */
public class ShareConfig {
    public int reportType;                      // 上报分享时用
    public String reportArg = "";
    public String h5Action = "";                // h5 sdk action
    public String h5Callback = "";              // h5 sdk callback
    public String imagePath = "";
    public WXMiniAppShareInfo wxMiniAppShareInfo = null;      // 微信小程序分享
}
