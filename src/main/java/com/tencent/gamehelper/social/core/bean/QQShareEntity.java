/*
 * Static factories that fill a ShareEntity bundle for QQ or QZone shares of an image, a mini
 * program or a web page, using the field names the QQ SDK reads. isFriendCircle selects
 * TYPE_Q_ZONE instead of TYPE_QQ, and with it the field layout: QZone takes image URLs as a string
 * list, QQ as a single string. Because addParams drops null or empty strings and empty lists,
 * absent values leave their keys out. Each factory ends by letting an optional ShareReportEntity
 * add its fields. The factories return plain ShareEntity objects.
 */
package com.tencent.gamehelper.social.core.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.utils.SocialTools;

import java.util.ArrayList;

public final class QQShareEntity extends ShareEntity {

    private QQShareEntity(int type) {
        super(type);
    }

    public static ShareEntity createImageToQQ(boolean isFriendCircle, String path, String appName, ShareReportEntity reportEntity) {
        // The path goes through SocialTools.addJpg, and that result is used in both branches.
        String newPath = SocialTools.getInstance().addJpg(path);
        ShareEntity entity;

        if (isFriendCircle) {
            entity = new ShareEntity(TYPE_Q_ZONE);
            // QZone image share: req_type 3 with a one-element imageUrl list. The empty summary is
            // dropped by addParams, so no summary key is stored.
            addParams(entity.params, "req_type", 3);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(newPath);
            addParams(entity.params, "imageUrl", urls);
            addParams(entity.params, "summary", "");
        } else {
            entity = new ShareEntity(TYPE_QQ);
            // QQ image share: req_type 5 with the local path as a single string.
            addParams(entity.params, "req_type", 5);
            addParams(entity.params, "imageLocalUrl", newPath);
            addParams(entity.params, "appName", appName);
        }

        if (reportEntity != null) {
            reportEntity.addInParams(entity.params);
        }

        return entity;
    }

    public static ShareEntity createQQMiniApp(boolean isFriendCircle, String title, String summary, String targetUrl,
                                              String imageUrl, String miniApp, String miniPath, int miniAppType,
                                              ShareReportEntity reportEntity) {
        String newUrl = targetUrl;

        ShareEntity entity;
        if (isFriendCircle) {
            entity = new ShareEntity(TYPE_Q_ZONE);
        } else {
            entity = new ShareEntity(TYPE_QQ);
        }

        addParams(entity.params, "title", title);
        addParams(entity.params, "summary", summary);
        addParams(entity.params, "targetUrl", newUrl);
        addParams(entity.params, "imageUrl", imageUrl);
        addParams(entity.params, "mini_program_appid", miniApp);
        addParams(entity.params, "mini_program_path", miniPath);
        // Maps the caller's mini program type to the value expected by the QQ SDK
        String type;
        // For example, miniAppType 2 becomes "4", and 0 or any value other than 1 or 2 becomes
        // "3".
        switch (miniAppType) {
            case 1:
                type = "1";
                break;
            case 2:
                type = "4";
                break;
            default:
                type = "3";
                break;
        }
        addParams(entity.params, "mini_program_type", type);
        // req_type 7 is used for both QQ and QZone here, whereas the other factories choose the
        // value per target.
        addParams(entity.params, "req_type", 7);

        if (reportEntity != null) {
            reportEntity.addInParams(entity.params);
        }

        return entity;
    }

    public static ShareEntity createH5ToQQ(boolean isFriendCircle, String title, String summary, String targetUrl, String imageUrl, String appName, ShareReportEntity reportEntity) {
        Bundle bundle;
        ShareEntity entity;

        // Fallbacks: an empty summary becomes the title, and an empty or invalid image URL becomes
        // the default logo URL. For example, imageUrl null ends up as the default logo.
        if (TextUtils.isEmpty(summary)) {
            summary = title;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = SocialTools.getInstance().getDefaultLogoUrl();
        }

        if (!SocialTools.getInstance().isValidUrl(imageUrl)) {
            imageUrl = SocialTools.getInstance().getDefaultLogoUrl();
        }

        // If the default logo URL is itself empty, imageUrl becomes "" so startsWith cannot see
        // null. addParams then omits the key.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        }

        if (imageUrl.startsWith("file://")) {
            imageUrl = imageUrl.replace("file://", "");
        }

        // The game id is appended first, then share channel 4 for QZone or 3 for QQ. The WeChat
        // factories use 2 and 1.
        String newUrl = SocialTools.appendGameIdToUrl(targetUrl);
        if (isFriendCircle) {
            entity = new ShareEntity(TYPE_Q_ZONE);
            bundle = entity.params;
            addParams(bundle, "req_type", 1);
            newUrl = SocialTools.appendShareChannel(newUrl, 4);
            addParams(bundle, "title", title);
            addParams(bundle, "targetUrl", newUrl);
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
            addParams(bundle, "imageUrl", imageUrls);
            addParams(bundle, "summary", summary);
            addParams(bundle, "appName", appName);
        } else {
            entity = new ShareEntity(TYPE_QQ);
            bundle = entity.params;
            addParams(bundle, "req_type", 1);
            newUrl = SocialTools.appendShareChannel(newUrl, 3);
            addParams(bundle, "title", title);
            addParams(bundle, "targetUrl", newUrl);
            addParams(bundle, "imageUrl", imageUrl);
            addParams(bundle, "summary", summary);
            addParams(bundle, "appName", appName);
        }

        // Report fields go into the same bundle after all share fields.
        if (reportEntity != null) {
            reportEntity.addInParams(bundle);
        }

        return entity;
    }
}
