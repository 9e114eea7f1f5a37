/*
 * Shares an image to the WeChat timeline through SocialHelper.shareWX, marking the report with the
 * PYQ source; the call matches the WX item, so the selected type and the source are what set the
 * two apart.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareImageToWxZoneItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            // Any share info that is not an image share is ignored.
            if (shareInfo instanceof ShareImageInfo) {
                shareInfo.setSelectShareType(type);
                ((ShareImageInfo) shareInfo).getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_PYQ.getValue();

                SocialHelper.getInstance().shareWX(context, shareInfo, socialCallback);
            }
        }
    }
}
