/*
 * Reads a switch-controlled config entry and turns it into mini-program share info, or returns
 * null when it is hidden or has no path.
 */
package com.tencent.gamehelper.ui.share;

import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;

public class ShareFuns {


    /**
     * 从配置中获取分享微信小程序数据。
     * @param configKey configKey.
     * @return WXMiniAppShareInfo.
     */
    public static WXMiniAppShareInfo getWxMiniappShareInfo(String configKey) {
        // A missing switch defaults to 1, which counts as hidden; only state 0 with a non-empty
        // path yields info, e.g. state 0 and path " /page " give path "/page".
        int swichStatus = ConfigManager.getInstance().getSwitchState(configKey, 1);
        boolean isInVisible = swichStatus == 0 ? false : true;
        String path = ConfigManager.getInstance().getSwitchPath(configKey);
        if (isInVisible || TextUtils.isEmpty(path)) {
            return null;
        }
        WXMiniAppShareInfo wxMiniAppShareInfo = new WXMiniAppShareInfo();
        wxMiniAppShareInfo.path = path.trim();
        wxMiniAppShareInfo.ext = ConfigManager.getInstance().getSwitchExt(configKey);
        return wxMiniAppShareInfo;
    }


}
