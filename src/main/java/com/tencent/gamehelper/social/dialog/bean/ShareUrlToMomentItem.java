/*
 * Shares a web link to moments. After the report source is set and the auth and role check passes,
 * the target URL is resolved; a bundle holding a nonzero vid or duration turns the share into a
 * video share, and any GroupShareInfo is written into the bundle as JSON before
 * SocialHelper.shareMoment receives the info. There is no to flag here and no SHARE_TYPE.
 */
package com.tencent.gamehelper.social.dialog.bean;

import android.content.Context;
import android.os.Bundle;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.info.ShareVideoInfo;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;

import java.io.Serializable;

public class ShareUrlToMomentItem extends ShareItem {

    @Override
    public void handle(Context context) {
        if (shareInfo != null) {
            if (shareInfo instanceof ShareUrlInfo) {
                ShareUrlInfo shareUrlInfo = (ShareUrlInfo) shareInfo;
                shareInfo.setSelectShareType(type);
                ((ShareUrlInfo) shareInfo).getReportInfo().source = ShareReportUtil.ShareSource.SHARE_SOURCE_MOMENT.getValue();

                // A true result returns before the URL is resolved, so the original target URL
                // stays.
                if (GameAuthChecker.checkAuthAndRole(true))
                    return;

                String shareTargetUrl = ServerConfig.getH5RealUrl(((ShareUrlInfo) shareInfo).getTargetUrl());
                ((ShareUrlInfo) shareInfo).setTargetUrl(shareTargetUrl);
                // A link counts as video when either bundle value is nonzero; vid 0 with duration
                // 30 still counts, while both at 0 (or no bundle) keep it a plain link.
                boolean isVideoType = false;
                int vid = 0;
                int duration = 0;
                Bundle shareBundle = shareUrlInfo.getBundle();
                if (shareBundle != null) {
                    vid = shareBundle.getInt("vid", 0);
                    duration = shareBundle.getInt("duration", 0);
                }
                if (vid != 0 || duration != 0) {
                    isVideoType = true;
                }
                if (isVideoType) {
                    // The item's own shareInfo field is replaced, so the new video info is what
                    // shareMoment receives and what any later read of this item sees.
                    shareInfo = new ShareVideoInfo(shareUrlInfo);
                }
                if (shareBundle != null) {
                    Serializable obj = shareBundle.getSerializable("GroupShareInfo");
                    if (obj != null && obj instanceof GroupShareInfo) {
                        GroupShareInfo groupShareInfo = (GroupShareInfo) obj;
                        try {
                            // The group data goes straight into the bundle under groupInfo, not
                            // wrapped in KEY_SHARE_EXTRA as the contact item does.
                            shareBundle.putString("groupInfo", GroupShareInfo.getJsonString(groupShareInfo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                SocialHelper.getInstance().shareMoment(context, shareInfo, socialCallback);
            }
        }
    }
}
