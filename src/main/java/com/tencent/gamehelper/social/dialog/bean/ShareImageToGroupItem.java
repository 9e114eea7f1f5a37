/*
 * Shares an image to a group through SocialHelper.shareContact, tagging the report with the group
 * source and storing the item's type both on the info and in its bundle as SHARE_TYPE.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareImageToGroupItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            // Other share info kinds, or a null one, produce no share at all.
            if (shareInfo instanceof ShareImageInfo) {
                shareInfo.setSelectShareType(type);
                shareInfo.getBundle().putInt("SHARE_TYPE", type);
                shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_GROUP.getValue();

                SocialHelper.getInstance().shareContact(context, shareInfo, socialCallback);
            }
        }
    }
}
