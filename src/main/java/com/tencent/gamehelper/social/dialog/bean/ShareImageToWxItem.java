/*
 * Shares an image to WeChat by setting the selected type and the WX report source, then calling
 * SocialHelper.shareWX; the WxZone item uses the same call with the PYQ source.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareImageToWxItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            // Skipped entirely for non-image or null share info.
            if (shareInfo instanceof ShareImageInfo) {
                shareInfo.setSelectShareType(type);
                shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_WX.getValue();
                SocialHelper.getInstance().shareWX(context, shareInfo, socialCallback);
            }
        }
    }
}
