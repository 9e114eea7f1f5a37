/*
 * Handles sharing a link to a WeChat friend. It resolves the target URL as the QQ Zone item does,
 * with the same optional to=1 parameter. When the bundle carries a WXMiniAppShareInfo, it sends a
 * mini-program share instead. Either way the result goes to SocialHelper's WeChat share with the
 * item's callback. Info that is not a ShareUrlInfo is ignored without calling back.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareMiniInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;

/**
 * 分享链接到微信好友
 */
public class ShareUrlToWxItem extends ShareItem {
    @Override
    public void handle(Context context) {
        if (shareInfo == null || !(shareInfo instanceof ShareUrlInfo)) {
            return;
        }
        shareInfo.setSelectShareType(type);
        // 设置分享来源
        shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_WX.getValue();
        String url = ServerConfig.getH5RealUrl(((ShareUrlInfo) shareInfo).getTargetUrl());
        Bundle bundle = shareInfo.getBundle();
        boolean isAppendToFlag = false;
        if (bundle != null && bundle.getBoolean("toFlag", false)) {
            isAppendToFlag = true;
        }
        if (isAppendToFlag) {
            url = url + "&to=" + 1;
        }
        ((ShareUrlInfo) shareInfo).setTargetUrl(url);
        WXMiniAppShareInfo miniappInfo = null;
        // A null bundle means no mini-program data, so the plain link path is taken.
        if (bundle != null) {
            miniappInfo = bundle.getParcelable("wxMiniappInfo");
        }
        if (miniappInfo != null) {
            shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP.getValue();
            // The mini-program info is built after the URL has been rewritten, so it sees the
            // resolved URL with any to=1 already added.
            ShareMiniInfo shareMiniInfo = new ShareMiniInfo(miniappInfo, (ShareUrlInfo) shareInfo);
            // This replaces the item's own shareInfo field, not a local copy, so every later read
            // of the field on this item gets the ShareMiniInfo.
            shareInfo = shareMiniInfo;
        }
        SocialHelper.getInstance().shareWX(context, shareInfo, socialCallback);
    }
}
