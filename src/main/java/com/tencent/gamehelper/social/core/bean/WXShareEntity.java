/*
 * Static factories that build WeChat share entities for a local image, a web page or a mini
 * program. Fields are stored under the KEY_WX_* keys, and the content kind goes under KEY_WX_TYPE
 * as TYPE_IMG, TYPE_WEB or TYPE_APP_MINI. For image and web shares, isFriend selects TYPE_PYQ
 * instead of TYPE_WX; mini-program shares are always TYPE_WX. An optional ShareReportEntity adds
 * its fields last. The factories return plain ShareEntity objects.
 */
package com.tencent.gamehelper.social.core.bean;

import android.text.TextUtils;

import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.utils.SocialTools;

public final class WXShareEntity extends ShareEntity {

    /**
     * These content kinds are stored under KEY_WX_TYPE and are separate from ShareEntity's TYPE_*
     * target values, even though TYPE_IMG and TYPE_QQ are both 0.
     */
    public static final int TYPE_IMG = 0;
    public static final int TYPE_WEB = 1;
    public static final int TYPE_APP_MINI = 2;

    public static final String KEY_WX_TYPE = "key_wx_type";
    public static final String KEY_WX_TITLE = "key_wx_title";
    public static final String KEY_WX_SUMMARY = "key_wx_summary";
    public static final String KEY_WX_WEB_URL = "key_wx_web_url";
    public static final String KEY_WX_MINI_USER_NAME = "key_wx_mini_user_name";
    public static final String KEY_WX_MINI_PATH = "key_wx_mini_path";
    public static final String KEY_WX_MINI_PG_TYPE = "key_wx_mini_pg_type";
    public static final String KEY_WX_IMG_LOCAL = "key_wx_local_img";

    private WXShareEntity(int type) {
        super(type);
    }

    public static ShareEntity createImage(boolean isFriend, String localImgPath, ShareReportEntity reportEntity) {
        ShareEntity entity = new ShareEntity(isFriend ? TYPE_PYQ : TYPE_WX);
        addParams(entity.params, KEY_WX_TYPE, TYPE_IMG);
        addParams(entity.params, KEY_WX_IMG_LOCAL, localImgPath);

        if (reportEntity != null) {
            reportEntity.addInParams(entity.params);
        }

        return entity;
    }

    public static ShareEntity createH5(boolean isFriend, String title, String summary, String url, String localImgPath, ShareReportEntity reportEntity) {
        String newUrl = SocialTools.appendGameIdToUrl(url);
        // The game id is appended first, then share channel 2 when isFriend is true, otherwise 1.
        newUrl = isFriend ? SocialTools.appendShareChannel(newUrl, 2) : SocialTools.appendShareChannel(newUrl, 1);
        // Only web shares fall back to the title. createMiniApp stores summary as given, so an
        // empty one is omitted there.
        String newSummary = TextUtils.isEmpty(summary) ? title : summary;
        ShareEntity entity = new ShareEntity(isFriend ? TYPE_PYQ : TYPE_WX);
        addParams(entity.params, KEY_WX_TYPE, TYPE_WEB);
        addParams(entity.params, KEY_WX_WEB_URL, newUrl);
        addParams(entity.params, KEY_WX_TITLE, title);
        addParams(entity.params, KEY_WX_SUMMARY, newSummary);
        addParams(entity.params, KEY_WX_IMG_LOCAL, localImgPath);

        if (reportEntity != null) {
            reportEntity.addInParams(entity.params);
        }

        return entity;
    }

    public static ShareEntity createMiniApp(String title, String summary, String url, String webUrl, String userName, String miniPath, int pgType, ShareReportEntity reportEntity) {
        String newUrl = url;
        ShareEntity entity = new ShareEntity(TYPE_WX);
        addParams(entity.params, KEY_WX_TYPE, TYPE_APP_MINI);
        addParams(entity.params, KEY_WX_TITLE, title);
        addParams(entity.params, KEY_WX_SUMMARY, summary);
        // For mini programs the url argument is stored under KEY_WX_IMG_LOCAL and webUrl under
        // KEY_WX_WEB_URL. Neither gets a game id or a share channel appended.
        addParams(entity.params, KEY_WX_IMG_LOCAL, newUrl);
        addParams(entity.params, KEY_WX_WEB_URL, webUrl);
        addParams(entity.params, KEY_WX_MINI_USER_NAME, userName);
        addParams(entity.params, KEY_WX_MINI_PATH, miniPath);
        addParams(entity.params, KEY_WX_MINI_PG_TYPE, pgType);
        if (reportEntity != null) {
            reportEntity.addInParams(entity.params);
        }

        return entity;
    }
}
