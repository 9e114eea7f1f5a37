/*
 * Handles the QQ Zone choice in the share dialog, and only when the held info is a ShareUrlInfo.
 * It records the chosen type and the Qzone report source, then resolves the target URL through
 * ServerConfig. It may add a to=1 parameter, writes the URL back and passes the info to
 * SocialHelper's QQ share with the item's callback.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

/**
 * 分享到QQ空间
 */
public class ShareUrlToQQZoneItem extends ShareItem {
    @Override
    public void handle(Context context) {
        if (shareInfo != null && shareInfo instanceof ShareUrlInfo) {
            shareInfo.setSelectShareType(type);
            shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_QZONE.getValue();
            String url = ServerConfig.getH5RealUrl(((ShareUrlInfo) shareInfo).getTargetUrl());
            Bundle bundle = shareInfo.getBundle();
            boolean isAppendToFlag = false;
            // A missing bundle or a missing "toFlag" key both count as false, so the resolved URL
            // is then stored without the extra parameter.
            if (bundle != null && bundle.getBoolean("toFlag", false)) {
                isAppendToFlag = true;
            }
            if (isAppendToFlag) {
                url = url + "&to=" + 1;
            }
            ((ShareUrlInfo) shareInfo).setTargetUrl(url);
            SocialHelper.getInstance().shareQQ(context, shareInfo, socialCallback);
        }
    }
}
