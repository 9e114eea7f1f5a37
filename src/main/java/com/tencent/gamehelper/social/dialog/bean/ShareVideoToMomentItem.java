/*
 * Shares a video to moments when the held info is a ShareVideoInfo. It sets the chosen type and
 * the moment report source, then calls SocialHelper.shareMoment with the item's callback. Any
 * other info does nothing.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareVideoInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareVideoToMomentItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null && shareInfo instanceof ShareVideoInfo) {
            shareInfo.setSelectShareType(type);
            shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_MOMENT.getValue();
            SocialHelper.getInstance().shareMoment(context, shareInfo, socialCallback);
        }
    }
}
