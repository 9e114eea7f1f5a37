/*
 * Shares an image to friends through the same shareContact call as the contact and group items;
 * only the report source differs. The type is set on the info and in the bundle as SHARE_TYPE
 * before the call.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareImageToFriendItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            // Anything other than an image share info is skipped without any effect.
            if (shareInfo instanceof ShareImageInfo) {
                shareInfo.setSelectShareType(type);
                shareInfo.getBundle().putInt("SHARE_TYPE", type);
                shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_FRIENDS.getValue();

                SocialHelper.getInstance().shareContact(context, shareInfo, socialCallback);
            }
        }
    }
}
