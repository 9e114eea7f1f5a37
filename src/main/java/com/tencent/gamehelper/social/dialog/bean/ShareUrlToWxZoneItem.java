/*
 * Handles sharing a link to WeChat Moments. It resolves the target URL and adds the optional to=1
 * parameter, as the friend item does. For QR-code shares it swaps the title for a summary that
 * names the app. It then calls SocialHelper's WeChat share, so the chosen type set on the info
 * must tell that call to post to Moments.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

/**
 * 分享链接到朋友圈
 */
public class ShareUrlToWxZoneItem extends ShareItem {
    @Override
    public void handle(Context context) {
        if (shareInfo != null && shareInfo instanceof ShareUrlInfo) {
            shareInfo.setSelectShareType(type);
            shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_PYQ.getValue();
            String url = ServerConfig.getH5RealUrl(((ShareUrlInfo)shareInfo).getTargetUrl());
            Bundle bundle = shareInfo.getBundle();
            boolean isAppendToFlag = false;
            if (bundle != null && bundle.getBoolean("toFlag", false)) {
                isAppendToFlag = true;
            }
            if (isAppendToFlag) {
                url = url + "&to=" + 1;
            }
            ((ShareUrlInfo)shareInfo).setTargetUrl(url);

            // The title is read first so that it is written back unchanged when there is no bundle
            // or the QR-code flag is off.
            String title = ((ShareUrlInfo) shareInfo).getTitle();
            if (bundle != null) {
                // The one-argument getBoolean returns false when the key is absent.
                boolean isQRCodeShare = bundle.getBoolean("isQRCodeShare");
                if (isQRCodeShare) {
                    String appName = context.getString(R.string.app_name);
                    // The app name is formatted into the share_summery string resource, and the
                    // result replaces the page title entirely.
                    title = context.getString(R.string.share_summery, appName);
                }
            }
            ((ShareUrlInfo)shareInfo).setTitle(title);
            SocialHelper.getInstance().shareWX(context, shareInfo, socialCallback);
        }
    }
}
