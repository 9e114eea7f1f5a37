/*
 * Shares a web link to QQ. It sets the type and QQ report source, resolves the real H5 URL with an
 * optional to flag, and, when the bundle holds qqMiniappInfo, switches to the mini-app source and
 * wraps the link in a ShareMiniInfo before SocialHelper.shareQQ. It has no auth and role check,
 * unlike the contact-style URL items.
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

public class ShareUrlToQQItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            if (shareInfo instanceof ShareUrlInfo) {
                ShareUrlInfo shareUrlInfo = (ShareUrlInfo) shareInfo;
                shareInfo.setSelectShareType(type);
                shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_QQ.getValue();
                String shareTargetUrl = ServerConfig.getH5RealUrl(((ShareUrlInfo) shareInfo).getTargetUrl());
                Bundle shareBundle = shareInfo.getBundle();
                // No bundle means no flag.
                boolean isTo = shareBundle != null && shareBundle.getBoolean("toFlag", false);
                if (isTo) {
                    shareTargetUrl += "&to=1";
                }
                ((ShareUrlInfo) shareInfo).setTargetUrl(shareTargetUrl);
                WXMiniAppShareInfo info = null;
                if (shareBundle != null) {
                    // The parcelable is cast to WXMiniAppShareInfo.
                    info = (WXMiniAppShareInfo) shareBundle.getParcelable("qqMiniappInfo");
                }
                if (info != null) {
                    // The mini-app source is written on the URL info's report object before the
                    // field is replaced by the ShareMiniInfo built from it.
                    shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_QQ_MINI_APP.getValue();
                    // Replacing the field means shareQQ gets the mini-app info, and this item
                    // keeps it for any later call.
                    shareInfo = new ShareMiniInfo(info, shareUrlInfo);
                }
                SocialHelper.getInstance().shareQQ(context, shareInfo, socialCallback);
            }
        }
    }
}
