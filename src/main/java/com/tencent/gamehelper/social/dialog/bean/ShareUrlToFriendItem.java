/*
 * Shares a web link to friends: it sets the friends report source, stops if the auth and role
 * check returns true, resolves the real H5 URL, adds the to flag when the bundle asks for it,
 * stores SHARE_TYPE in the bundle, and calls SocialHelper.shareContact. Unlike the group and
 * contact items it never calls setSelectShareType.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;
import android.os.Bundle;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareUrlToFriendItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            if (shareInfo instanceof ShareUrlInfo) {
                // Same object as shareInfo, only cast once for the final call.
                ShareUrlInfo shareUrlInfo = (ShareUrlInfo) shareInfo;
                shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_FRIENDS.getValue();

                // When the check returns true the method returns before the URL is rewritten.
                if (GameAuthChecker.checkAuthAndRole(true))
                    return;
                String shareTargetUrl = ServerConfig.getH5RealUrl(((ShareUrlInfo) shareInfo).getTargetUrl());
                Bundle shareBundle = shareInfo.getBundle();
                // A null bundle reads as false here.
                boolean isTo = shareBundle != null && shareBundle.getBoolean("toFlag", false);
                if (isTo) {
                    shareTargetUrl += "&to=1";
                }
                ((ShareUrlInfo) shareInfo).setTargetUrl(shareTargetUrl);
                shareInfo.getBundle().putInt("SHARE_TYPE", type);
                SocialHelper.getInstance().shareContact(context, shareUrlInfo, socialCallback);
            }
        }
    }
}
