/*
 * Launches in-app share targets by building Intents: image and link shares go to
 * ShareToFriendsActivity with a SHARE_TYPE of 5, 6 or 7 and a request Bundle under
 * KEY_SHARE_BUNDLE, while moment shares go to SubmitMomentActivity with JSON publish data or
 * Bundle content. Link URLs are tagged through ShareTools.appendShareChannel before launch. The
 * moment paths first pass the WRITE_MOMENT authority check and, for text and image moments, a
 * CheckUtil interception check, and they return silently when either one blocks.
 */
package com.tencent.gamehelper.ui.share.shareinternal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.common.check.CheckUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.tauth.IUiListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGShareTools {
    private static final String TAG = "PGShareTools";
    private static Context mContext;
    private static PGShareTools sInstance;

    /**
     * Lazily creates the single instance; mContext is captured only on that first call, so later
     * calls just return the same object.
     */
    public static synchronized PGShareTools getInstance() {
        if (sInstance == null) {
            synchronized (PGShareTools.class) {
                if (sInstance == null) {
                    sInstance = new PGShareTools();
                    mContext = GameTools.getInstance().getContext();
                }
            }
        }
        return sInstance;
    }

    /**
     * 分享图片到本地私聊界面
     */
    private void shareImageToLocalChat(Context context, Bundle reqBundle, String imgUrl, long roleId, int shareTo) {
        Intent intent = new Intent(context, ShareToFriendsActivity.class);
        // A null request Bundle is replaced by a fresh one, while a non-null one is written into
        // directly, so the caller's Bundle gains these keys.
        if (reqBundle == null) {
            reqBundle = new Bundle();
        }
        reqBundle.putString("KEY_SHARE_IMG_URL", imgUrl);
        // Only this image path writes KEY_SHARE_DATA_TYPE; the link-sharing methods below leave it
        // absent.
        reqBundle.putInt("KEY_SHARE_DATA_TYPE", 1);
        intent.putExtra("KEY_SHARE_BUNDLE", reqBundle);
        // shareTo comes from the public wrappers: 5 for contacts, 6 for friends and 7 for group,
        // the same values the link methods use.
        intent.putExtra("SHARE_TYPE", shareTo);
        intent.putExtra("SHARE_ROLEID", roleId);
        context.startActivity(intent);
    }

    /**
     * 转发动态
     */
    public void shareForwardMoment(Context context, FeedItem feedItem) {
        // Forwarding needs an Activity to launch from, so a null feed, a null context or a
        // non-Activity context ends the call without any feedback.
        if (context == null || feedItem == null || !(context instanceof Activity)) return;
        SubmitMomentActivity.launchFromForward((Activity) context, SubmitMomentActivity.LaunchInfo.getLaunchInfo(feedItem, 0));
    }

    /**
     * 分享图片到联系人
     */
    public void shareImageToContacts(Activity activity, String imgUrl, Bundle reqBundle, long roleId) {
        shareImageToLocalChat(activity, reqBundle, imgUrl, roleId, 5);
    }

    /**
     * 分享图片到好友
     */
    public void shareImageToFriends(Activity activity, String imgUrl, Bundle reqBundle, long roleId) {
        shareImageToLocalChat(activity, reqBundle, imgUrl, roleId, 6);
    }

    /**
     * 分享图片到群组
     */
    public void shareImageToGroup(Activity activity, String imgUrl, Bundle reqBundle, long roleId) {
        shareImageToLocalChat(activity, reqBundle, imgUrl, roleId, 7);
    }

    /**
     * 分享图片到动态
     */
    public void shareImageToMoment(Activity activity, List<String> urlList, Bundle content) {
        // Delegates with needCompress true, so NEED_COMPRESS is set unless the four-argument
        // overload is called directly.
        shareImageToMoment(activity, urlList, content, true);
    }

    public void shareToContacts(Activity activity, String title, String summary, String url, String imgUrl, Bundle reqBundle, long roleId, IUiListener listener) {
        url = ShareTools.appendShareChannel(url, 5);
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        if (reqBundle == null) {
            reqBundle = new Bundle();
        }
        reqBundle.putString("KEY_SHARE_TITLE", title);
        reqBundle.putString("KEY_SHARE_SUMMARY", summary);
        reqBundle.putString("KEY_SHARE_LINK", url);
        reqBundle.putString("KEY_SHARE_IMG_URL", imgUrl);
        intent.putExtra("KEY_SHARE_BUNDLE", reqBundle);
        // SHARE_TYPE 5 selects contacts here, 6 in shareToFriends and 7 in shareToGroup; the rest
        // of the Intent is built the same way in all three.
        intent.putExtra("SHARE_TYPE", 5);
        intent.putExtra("SHARE_ROLEID", roleId);
        activity.startActivity(intent);
    }

    /**
     * Same steps as shareToContacts, differing only in SHARE_TYPE 6.
     */
    public void shareToFriends(Activity activity, String title, String summary, String url, String imgUrl, Bundle reqBundle, long roleId, IUiListener listener) {
        url = ShareTools.appendShareChannel(url, 5);
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        if (reqBundle == null) {
            reqBundle = new Bundle();
        }
        reqBundle.putString("KEY_SHARE_TITLE", title);
        reqBundle.putString("KEY_SHARE_SUMMARY", summary);
        reqBundle.putString("KEY_SHARE_LINK", url);
        reqBundle.putString("KEY_SHARE_IMG_URL", imgUrl);
        intent.putExtra("KEY_SHARE_BUNDLE", reqBundle);
        intent.putExtra("SHARE_TYPE", 6);
        intent.putExtra("SHARE_ROLEID", roleId);
        activity.startActivity(intent);
    }

    /**
     * Same steps as shareToContacts, differing only in SHARE_TYPE 7.
     */
    public void shareToGroup(Activity activity, String title, String summary, String url, String imgUrl, Bundle reqBundle, long roleId, IUiListener listener) {
        url = ShareTools.appendShareChannel(url, 5);
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        if (reqBundle == null) {
            reqBundle = new Bundle();
        }
        reqBundle.putString("KEY_SHARE_TITLE", title);
        reqBundle.putString("KEY_SHARE_SUMMARY", summary);
        reqBundle.putString("KEY_SHARE_LINK", url);
        reqBundle.putString("KEY_SHARE_IMG_URL", imgUrl);
        intent.putExtra("KEY_SHARE_BUNDLE", reqBundle);
        intent.putExtra("SHARE_TYPE", 7);
        intent.putExtra("SHARE_ROLEID", roleId);
        activity.startActivity(intent);
    }

    public void shareToMoment(Activity activity, String title, String summary, Bundle reqBundle, IUiListener listener) {
        // The authority check runs first, so a denied user sees no rewrite or launch; reqBundle
        // must be non-null because getString is called on it directly.
        if (!LevelAuthorityManager.getInstance().checkAuth("WRITE_MOMENT", true))
            return;
        String buttonJsonStr = reqBundle.getString("momentButton");
        if (buttonJsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(buttonJsonStr);
                int shareType = jsonObject.optInt("type");
                if (shareType == 10003 || shareType == 10009) {
                    jsonObject.put("uri", ShareTools.appendShareChannel(jsonObject.optString("uri"), 8));
                    buttonJsonStr = jsonObject.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reqBundle.putString("momentButton", buttonJsonStr);
        }

        // Interception is checked after the button rewrite, so a blocked share may already have
        // changed reqBundle.
        if (CheckUtil.interceptMomentShare(true)) return;
        Intent intent = new Intent(activity, SubmitMomentActivity.class);
        SubmitMomentActivity.initIntent(intent, title, summary, reqBundle);
        intent.putExtra("FROM_SHARE", true);
        activity.startActivity(intent);
    }

    public void shareVideoUrlToMoment(Context activity, String videoUrl, String coverUrl, int vid, int duration, IUiListener listener) {
        // Builds a PUBLISH_MODE 5 request that carries the video fields as a JSON string under
        // publishData, whereas image shares use mode 0.
        if (!LevelAuthorityManager.getInstance().checkAuth("WRITE_MOMENT", true))
            return;
        JSONObject videoFeed = new JSONObject();
        try {
            videoFeed.put("videoUrl", videoUrl);
            videoFeed.put("coverUrl", coverUrl);
            videoFeed.put("vid", vid);
            videoFeed.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, SubmitMomentActivity.class);
        intent.putExtra("FROM_SHARE", true);
        intent.putExtra("PUBLISH_MODE", 5);
        intent.putExtra("publishData", videoFeed.toString());
        activity.startActivity(intent);
    }

    public void shareImageToMoment(Activity activity, List<String> urlList, Bundle content, boolean needCompress) {

        // The image-specific interception runs before the authority check, the reverse of the
        // order in shareToMoment.
        if (CheckUtil.interceptImageMomentShare(true))
            return;

        if (!LevelAuthorityManager.getInstance().checkAuth("WRITE_MOMENT", true))
            return;

        JSONObject imageFeed = new JSONObject();
        JSONArray imageArray = new JSONArray();
        // With a null or empty urlList nothing is added, and the activity still launches with
        // publishData "{}".
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                imageArray.put(url);
            }
            try {
                if (content != null && content.keySet() != null) {
                    // Each content entry is copied as a top-level JSON field; images is put
                    // afterwards, so it overwrites any content key of the same name.
                    for (String key : content.keySet()) {
                        imageFeed.put(key, content.get(key));
                    }
                }
                imageFeed.put("images", imageArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(activity, SubmitMomentActivity.class);
        intent.putExtra("NEED_COMPRESS", needCompress);
        intent.putExtra("FROM_SHARE", true);
        intent.putExtra("PUBLISH_MODE", 0);
        intent.putExtra("publishData", imageFeed.toString());
        activity.startActivity(intent);
    }
}
