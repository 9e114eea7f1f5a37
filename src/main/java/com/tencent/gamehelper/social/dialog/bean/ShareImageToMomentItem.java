/*
 * Shares an image to moments through SocialHelper.shareMoment, setting the selected type and the
 * moment report source and flagging the bundle with needCompress; unlike the contact items it puts
 * no SHARE_TYPE in the bundle.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareImageToMomentItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            // Nothing happens unless the info is an image share.
            if (shareInfo instanceof ShareImageInfo) {
                shareInfo.setSelectShareType(type);
                shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_MOMENT.getValue();

                shareInfo.getBundle().putBoolean("needCompress", true);
                SocialHelper.getInstance().shareMoment(context, shareInfo, socialCallback);
            }
        }
    }
}
