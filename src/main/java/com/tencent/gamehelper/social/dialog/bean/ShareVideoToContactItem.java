/*
 * Shares a video to in-app contacts when the held info is a ShareVideoInfo. Besides the chosen
 * type and the contact report source, it also puts the type into the info's bundle under
 * "SHARE_TYPE" before calling SocialHelper.shareContact.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareVideoInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareVideoToContactItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null && shareInfo instanceof ShareVideoInfo) {
            shareInfo.setSelectShareType(type);
            shareInfo.getBundle().putInt("SHARE_TYPE", type);
            shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_CONTACT.getValue();
            SocialHelper.getInstance().shareContact(context, shareInfo, socialCallback);
        }
    }
}
