/*
 * Maps the string names sent from the JavaScript side to the native event constants that
 * MSREventDispatcher switches on; each constant keeps its exact wire name in value.
 */
package com.tencent.rn.mischneider;

public enum EventName {
    // 空事件
    NONE(""),
    // 关闭页面
    FINISH("Finish"),
    // 返回上一页
    GO_BACK("goBack"),
    // 打开按钮
    OPEN_BUTTON("OpenButton"),
    // 控制软键盘弹出。
    SET_WINDOW_SOFT_INPUT_MODE("SetWindowSoftInputMode"),
    // toast
    TOAST("Toast"),
    // 分享
    Share("Share"),
    // 显示loading
    ShowLoading("ShowLoading"),
    // 打点上报
    RNTickReport("RNTickReport"),
    // 获取当前角色
    GET_CUR_ROLE("GetCurRole"),
    // 获取账号信息
    GET_PLATFORM_ACCOUNT("GetPlatformAccount"),
    // 获取当前游戏
    GET_CUR_GAME("GetCurGame"),
    // 获取评论的gtk
    GET_COMMENT_GTK("GetCommentGtk"),
    // 获取登录skey
    GET_SKEY("GetSkey"),
    // 获取设备id
    GET_DEVICE_ID("GetDeviceId"),
    // 获取微信AppId
    GET_WX_APPID("GetWxAppId"),
    // 获取微信accessToken
    GET_WX_ACCESS_TOKEN("GetWxAccessToken"),
    // 获取微信refreshToken
    GET_WX_REFRESH_TOKEN("GetWxRefreshToken"),
    // 获取微信OPEN_ID
    GET_WX_ACCOUNT_OPENID("GetWxAccountOpenId"),
    // 获取当前app版本号
    AppVersion("AppVersion");

    private String value;

    EventName(String eventName) {
        this.value = eventName;
    }

    /**
     * Scans every constant in order and compares names case-sensitively; a name with no match,
     * including null, falls back to NONE, which neither dispatcher switch handles.
     */
    public static EventName get(String eventName) {
        for (EventName name : EventName.values()) {
            if (name.value.equals(eventName)) {
                return name;
            }
        }
        return NONE;
    }
}
