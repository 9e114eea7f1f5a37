/*
 * Shares an image to a contact: the item's type is written onto the share info and into its bundle
 * as SHARE_TYPE, the report source is marked as contact, and the request goes to
 * SocialHelper.shareContact with the item's callback.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;

import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class ShareImageToContactItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            // Any other share info kind, or none, makes the tap do nothing.
            if (shareInfo instanceof ShareImageInfo) {
                shareInfo.setSelectShareType(type);
                shareInfo.getBundle().putInt("SHARE_TYPE", type);
                shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_CONTACT.getValue();

                SocialHelper.getInstance().shareContact(context, shareInfo, socialCallback);
            }
        }
    }
}
