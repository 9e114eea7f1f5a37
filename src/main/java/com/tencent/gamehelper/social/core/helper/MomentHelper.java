/*
 * Publishes a share payload through the moment protocol. Image and video payloads become a JSON
 * string passed to shareToMoment. A URL payload that carries a FeedItem is forwarded as that item,
 * and any other URL payload becomes button data for shareToMoment. Each branch runs its own level
 * and game-auth checks, and a failing check returns without sharing. The image and video branches
 * also need a resolved Activity, while the URL branch does not. As in ContactHelper, share builds
 * a single-use listener that shows a toast, posts the success event, calls the stored callback and
 * then clears itself.
 */
package com.tencent.gamehelper.social.core.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.social.core.api.ISocial;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.info.ShareMiniInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.info.ShareVideoInfo;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentHelper implements ISocial {
    public static String TAG = "ContactHelper";
    private SocialShareCallback shareCallback;
    private IUiListener shareResultCallback;


    /**
     * Returns false after a toast when the duration is below the short bound, above the limit, or
     * the size exceeds limitSize MiB. Non-positive duration settings fall back to 2 and 10, and
     * the size limit is raised to at least 50. Example: a size setting of 20 becomes 50, so a 60
     * MiB video (62914560 bytes) is rejected because it exceeds 52428800.
     */
    private boolean checkMomentVideoConstraints(ShareVideoInfo shareInfo) {
        long shortDuration = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_SHORT_DURATION", 2);
        long limitDuration = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_LIMIT_DURATION", 10);
        long limitSize = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_LIMIT_SIZE", 50);

        shortDuration = shortDuration <= 0 ? 2 : shortDuration;
        limitDuration = limitDuration <= 0 ? 10 : limitDuration;
        limitSize = limitSize >= 50 ? limitSize : 50; //限制size最小50M


        if (shareInfo.getDuration() < shortDuration) {
            TGTToast.showToast("上传视频不能少于" + shortDuration + "秒");
            return false;
        }
        if (shareInfo.getDuration() > limitDuration) {
            TGTToast.showToast("上传视频不能超过" + limitDuration + "秒");
            return false;
        }

        // limitSize is a long, so the product is computed in long arithmetic and cannot overflow
        // int for large settings.
        if (shareInfo.getSize() > (limitSize * 1024 * 1024)) {
            TGTToast.showToast("上传视频不能大于" + limitSize + "M");
            return false;
        }
        return true;
    }

    /**
     * Unlike the contact helper, the success toast here always shows; only onComplete acts.
     */
    private void initShareListener(final BaseShareInfo shareInfo) {
        shareResultCallback = new IUiListener() {
            @Override
            public void onComplete(Object arg0) {
                HashMap<String, Object> report = new HashMap<>();
                TGTToast.showToast(R.string.share_succeeded);
                EventCenter.getInstance().postEvent(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, shareInfo);
                if (shareCallback != null) {
                    shareCallback.shareSuccess(shareInfo.getSelectShareType(), shareInfo);
                }
                shareResultCallback = null;
            }

            @Override
            public void onError(UiError arg0) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }
        };
    }

    public IUiListener getShareResultCallback() {
        return shareResultCallback;
    }

    @Override
    public void share(Context context, SocialShareCallback shareCallback, BaseShareInfo shareInfo) {
        this.shareCallback = shareCallback;
        Activity activity = null;
        if(context != null){
            if(context instanceof Activity){
                activity = (Activity)context;
            } else {
                activity = ActivityUtil.gCurrentActivity;
            }
        } else {
            activity = ActivityUtil.gCurrentActivity;
        }
        if(shareInfo == null){
            return;
        }
        // The listener is built before any type or auth check, so a rejected share still replaces
        // the previous listener.
        initShareListener(shareInfo);
        Bundle bundle = shareInfo.getBundle();

        // These are read as ints and used only by the link-style video branch; a null bundle
        // leaves both at 0.
        int vid = 0;
        int duration = 0;
        if (bundle != null){
            vid = bundle.getInt("vid", 0);
            duration = bundle.getInt("duration", 0);
        }

        if(shareInfo instanceof ShareImageInfo){
            if(activity != null){
                // Image shares return when checkDataAuthorized(true) is true or when the
                // EDIT_MOMENT level check fails.
                if (GameAuthChecker.checkDataAuthorized(true)) {
                    return;
                }
                if (!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                ShareImageInfo imageInfo = (ShareImageInfo) shareInfo;
                JSONArray images = new JSONArray();
                images.put(imageInfo.getImgUrl());
                // With a null bundle, compression stays on and the payload carries only the images
                // key.
                boolean needCompress = true;
                Bundle infoBundle = shareInfo.getBundle();
                if (infoBundle != null) {
                    needCompress = infoBundle.getBoolean("needCompress", true);
                    // A failing put stops the copy at that key, so entries copied before it remain
                    // in the JSON. Every bundle key is copied, needCompress included.
                    try {
                        if (infoBundle != null && infoBundle.keySet() != null) {
                            for (String key : infoBundle.keySet()) {
                                jsonObject.put(key, infoBundle.get(key));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // images is put after the bundle copy, so it replaces any bundle entry that
                    // also uses that key.
                    jsonObject.put("images", images);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Image shares pass 0 as the int argument and no group info, and take compression
                // from the bundle.
                PGProtocol.getMomentProtocol().shareToMoment(context, needCompress, 0, jsonObject.toString(), null);
            }
        } else if(shareInfo instanceof ShareVideoInfo){
            ShareVideoInfo videoInfo = (ShareVideoInfo) shareInfo;
            if(activity != null){

                // Size and duration limits apply only to video-message shares; link-style videos
                // skip them but still need EDIT_MOMENT.
                if(videoInfo.isShareAsVideoMessage() && !checkMomentVideoConstraints(videoInfo)) return;
                if (!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true)) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // Video messages use the media fields from the info object, while link-style
                    // videos use the target URL, the image URL, and the vid and duration from the
                    // bundle.
                    if(videoInfo.isShareAsVideoMessage()){
                        jsonObject.put("videoUrl", videoInfo.getUrl());
                        jsonObject.put("coverUrl", videoInfo.getCoverUrl());
                        jsonObject.put("vid", videoInfo.getVid());
                        jsonObject.put("duration", videoInfo.getDuration());
                        jsonObject.put("orientation", videoInfo.getOrientation());
                        jsonObject.put("height", videoInfo.getHeight());
                        jsonObject.put("width", videoInfo.getWidth());
                    } else {
                        jsonObject.put("videoUrl", videoInfo.getTargetUrl());
                        jsonObject.put("coverUrl", videoInfo.getImgUrl());
                        jsonObject.put("vid", vid);
                        jsonObject.put("duration", duration);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Video shares always pass compression true and the int 5.
                PGProtocol.getMomentProtocol().shareToMoment(context, true, 5, jsonObject.toString(), null);
            }
        } else if(shareInfo instanceof ShareUrlInfo){
            // The URL branch never checks the resolved activity, and a null bundle is treated as
            // an empty one.
            Bundle bundle1 = shareInfo.getBundle() != null ? shareInfo.getBundle() : new Bundle();
            Serializable url = bundle1.getSerializable("feedItem");
            // With a feedItem entry, only the auth check runs; a Serializable that is not a
            // FeedItem leaves the method without any share or toast.
            if(url != null){ //feedItem
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }
                if(url instanceof FeedItem){
                    FeedItem feedItem = (FeedItem) url;
                    PGProtocol.getMomentProtocol().shareForwardMoment(context, feedItem);
                }
            } else { //h5Item
                // The h5 path checks EDIT_MOMENT first and auth second, which is the opposite of
                // the image path's order.
                if (!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true)) {
                    return;
                }
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }
                ShareUrlInfo urlInfo = (ShareUrlInfo) shareInfo;
                String h5ButtonItemJson = ShareUtil.getMomentButtonPublishData(urlInfo.getTitle(), urlInfo.getImgUrl(), bundle1);
                // With a groupInfo key, the call passes 7 and that string; otherwise it passes 1
                // and null.
                if (bundle1.containsKey("groupInfo")) {
                    String groupInfo = bundle1.getString("groupInfo");
                    PGProtocol.getMomentProtocol().shareToMoment(context, true, 7, h5ButtonItemJson, groupInfo);
                } else {
                    PGProtocol.getMomentProtocol().shareToMoment(context, true, 1, h5ButtonItemJson, null);
                }
            }
        } else if(shareInfo instanceof ShareMiniInfo){
            // Mini-program payloads are not shared here, only shown a toast.
            TGTToast.showToast("分享失败：小程序不支持分享到联系人");
        } else {
            TGTToast.showToast("分享失败：分享数据类型错误");
        }

    }
}
