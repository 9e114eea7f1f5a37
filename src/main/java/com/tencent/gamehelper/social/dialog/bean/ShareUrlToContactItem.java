/*
 * Shares a web link to a contact. After tagging the report with the contact source, it stops if
 * the auth and role check returns true; otherwise it resolves the real H5 URL, adds the to flag
 * when asked, stores SHARE_TYPE, and lets optional group or moment data in the bundle fill
 * KEY_SHARE_EXTRA before calling SocialHelper.shareContact. The bundle is used as both input and
 * output: keys read from it decide what is written back into it.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;
import android.os.Bundle;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.ui.share.ContactShareProps;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class ShareUrlToContactItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            if (shareInfo instanceof ShareUrlInfo) {
                // Type and report source are set before the auth check, so they stay on the info
                // even when the share stops early.
                shareInfo.setSelectShareType(type);
                shareInfo.getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_CONTACT.getValue();

                // A true result ends the tap here and no share request is made.
                if (GameAuthChecker.checkAuthAndRole(true))
                    return;

                String shareTargetUrl = ServerConfig.getH5RealUrl(((ShareUrlInfo) shareInfo).getTargetUrl());
                Bundle shareBundle = shareInfo.getBundle();
                // A missing bundle counts as no flag.
                boolean isTo = shareBundle != null && shareBundle.getBoolean("toFlag", false);
                if (isTo) {
                    shareTargetUrl += "&to=1";
                }

                ((ShareUrlInfo) shareInfo).setTargetUrl(shareTargetUrl);

                shareInfo.getBundle().putInt("SHARE_TYPE", type);
                // A GroupShareInfo entry makes the payload a group card: its JSON goes under
                // groupInfo in KEY_SHARE_EXTRA with data type 5 and page id 106014.
                Serializable obj = shareBundle.getSerializable("GroupShareInfo");
                if (obj != null && obj instanceof GroupShareInfo) {
                    GroupShareInfo groupShareInfo = (GroupShareInfo) obj;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("groupInfo", GroupShareInfo.getJsonString(groupShareInfo));
                        shareBundle.putString("KEY_SHARE_EXTRA", json.toString());
                        shareBundle.putInt("KEY_SHARE_DATA_TYPE", 5);
                        shareBundle.putInt("KEY_SHARE_PAGEID", 106014);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A ContactShareProps entry is applied after the group data, so if both are
                // present its KEY_SHARE_EXTRA and data type 4 overwrite the group values.
                Serializable obj1 = shareBundle.getSerializable("contactShare");
                if (obj1 != null && obj1 instanceof ContactShareProps) {
                    ContactShareProps contactShareProps = (ContactShareProps) obj1;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("from", "moment");
                        json.put("isMomentVideo", contactShareProps.isVideo);
                        json.put("momentId", contactShareProps.momentId);
                        shareBundle.putString("KEY_SHARE_EXTRA", json.toString());
                        // Title, summary and image on the share info are replaced with the
                        // moment's own values.
                        shareBundle.putInt("KEY_SHARE_DATA_TYPE", 4);
                        ((ShareUrlInfo) shareInfo).setTitle(contactShareProps.title);
                        ((ShareUrlInfo) shareInfo).setSummary(contactShareProps.summary);
                        ((ShareUrlInfo) shareInfo).setImgUrl(contactShareProps.imgUrl);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The call runs whether or not either optional payload was found.
                SocialHelper.getInstance().shareContact(context, (ShareUrlInfo) shareInfo, socialCallback);
            }
        }
    }
}
