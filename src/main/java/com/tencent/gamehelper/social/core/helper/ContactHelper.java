/*
 * Sends a share payload to the in-app contact-sharing screen. It starts that screen by class name
 * with an Intent that holds the payload's Bundle, a SHARE_TYPE extra and the role id. share first
 * resolves an Activity and stores the caller's callback. It then builds a fresh IUiListener around
 * the payload and branches on the SHARE_TYPE read from the payload bundle, then on the payload
 * class. Image, URL and video payloads fill in bundle keys and start the screen; mini-program
 * payloads and unknown classes only show a failure toast. The listener from the latest share is
 * exposed through getShareResultCallback. On completion it shows a toast, posts the success event,
 * calls the stored callback and then clears itself.
 */
package com.tencent.gamehelper.social.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.social.core.api.ISocial;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.info.ShareMiniInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.info.ShareVideoInfo;
import com.tencent.gamehelper.social.core.report.ShareErrorCode;
import com.tencent.gamehelper.social.utils.SocialTools;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ContactHelper implements ISocial {

    public static String TAG = "ContactHelper";
    /**
     * The target screen is resolved only from this string, so renaming or moving that activity
     * breaks every launch here without a compile error.
     */
    public static String SHARE_CLASS_NAME = "com.tencent.gamehelper.ui.share.ShareToFriendsActivity";
    /**
     * Replaced by each share call that gets a non-null payload and set to null in onComplete.
     * getShareResultCallback therefore returns null before the first share and after a completed
     * one.
     */
    private IUiListener shareResultCallback;
    /**
     * Stored at the very start of share, even when the payload turns out to be null, and read only
     * when a share completes.
     */
    private SocialShareCallback shareCallback;

    /**
     * Fills the bundle for a video payload in one of two shapes. A video message gets data type 12
     * and every media field. Any other video becomes a link card with title, summary,
     * channel-tagged link and image, the same keys the URL branches write, and no data-type key is
     * set.
     */
    private void handleShareVideoInfo(Bundle bundle, ShareVideoInfo info) {
        if (info.isShareAsVideoMessage()) {
            bundle.putInt("KEY_SHARE_DATA_TYPE", 12);
            bundle.putString("coverUrl", info.getCoverUrl());
            bundle.putString("url", info.getUrl());
            bundle.putString("compressUrl", info.getCompressUrl());
            bundle.putFloat("duration", info.getDuration());
            bundle.putInt("width", info.getWidth());
            bundle.putInt("height", info.getHeight());
            bundle.putLong("size", info.getSize());
            bundle.putInt("orientation", info.getOrientation());
            bundle.putString("vid", info.getVid());
        } else {
            bundle.putString("KEY_SHARE_TITLE", info.getTitle());
            bundle.putString("KEY_SHARE_SUMMARY", info.getSummary());
            // Channel 5 is the same value the URL branches of share pass, so link-card shares from
            // either path carry the same channel tag.
            bundle.putString("KEY_SHARE_LINK", SocialTools.appendShareChannel(info.getTargetUrl(), 5));
            bundle.putString("KEY_SHARE_IMG_URL", info.getImgUrl());
        }
    }

    /**
     * Captures the context and payload for later use. Only onComplete acts; error, cancel and
     * warning report nothing and leave the listener in place.
     */
    private void initShareListener(final Context context, final BaseShareInfo shareInfo) {
        shareResultCallback = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The toast shows only when beforeClickCommentCheck(context, true) returns true;
                // the event and the callback below run either way.
                if (PGProtocol.getCommentProtocol().beforeClickCommentCheck(context, true)) {
                    TGTToast.showToast(R.string.share_succeeded);
                }

                // The event is posted before the caller's callback runs, so event subscribers
                // learn of the success first.
                EventCenter.getInstance().postEvent(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, shareInfo);
                if (shareCallback != null) {
                    // The field is read at completion time, so it reaches whichever callback the
                    // most recent share call stored.
                    shareCallback.shareSuccess(shareInfo.getSelectShareType(), shareInfo);
                }
                // Clearing makes the listener single-use: after one completion,
                // getShareResultCallback returns null until share runs again.
                shareResultCallback = null;
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {}
        };
    }

    public IUiListener getShareResultCallback() {
        return shareResultCallback;
    }

    /**
     * Chooses the outgoing SHARE_TYPE from the bundle value: 6 stays 6, 7 stays 7, and any other
     * value, including the -1 default, is sent as 5. Inside each of the three branches, the
     * payload class decides which bundle keys are written.
     */
    @Override
    public void share(Context context, SocialShareCallback shareCallback, BaseShareInfo shareInfo) {
        this.shareCallback = shareCallback;
        Activity activity = null;
        // The method falls back to ActivityUtil.gCurrentActivity when the context is null or is
        // not an Activity. That value can still be null, in which case the image, URL and video
        // branches start nothing.
        if (context != null) {
            if (context instanceof Activity) {
                activity = (Activity)context;
            } else {
                activity = ActivityUtil.gCurrentActivity;
            }
        } else {
            activity = ActivityUtil.gCurrentActivity;
        }
        // A null payload returns after the callback has been stored but before a new listener is
        // built, so any listener from a previous share stays in place.
        if (shareInfo == null) {
            return;
        }
        // The listener receives the raw context, not the resolved activity, because
        // beforeClickCommentCheck is called with it.
        initShareListener(context, shareInfo);
        // All keys below are written into the Bundle that getBundle returned, and any keys already
        // in it travel to the screen. A null bundle is replaced by an empty one and leaves the
        // type at -1.
        Bundle bundle = shareInfo.getBundle();
        int shareType = -1;
        if (bundle != null) {
            // Example: a bundle without a SHARE_TYPE entry yields -1, which falls to the final
            // else and launches with SHARE_TYPE 5.
            shareType = bundle.getInt("SHARE_TYPE", -1);
        } else {
            bundle = new Bundle();
        }

        // The 6, 7 and default branches differ only in the SHARE_TYPE extra they set and in the
        // error codes appended to their toasts (15/16, 17/18, 19/20).
        if (shareType == 6) {
            if (shareInfo instanceof ShareImageInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareImageInfo imageInfo = (ShareImageInfo) shareInfo;
                    // Image shares set data type 1 and the image URL; no title, summary or link is
                    // added.
                    bundle.putString("KEY_SHARE_IMG_URL", imageInfo.getImgUrl());
                    bundle.putInt("KEY_SHARE_DATA_TYPE", 1);
                    // The whole bundle goes under KEY_SHARE_BUNDLE, while the type and the role id
                    // travel as separate intent extras.
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    it.putExtra("SHARE_TYPE", 6);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareUrlInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareUrlInfo urlInfo = (ShareUrlInfo) shareInfo;
                    bundle.putString("KEY_SHARE_TITLE", urlInfo.getTitle());
                    bundle.putString("KEY_SHARE_SUMMARY", urlInfo.getSummary());
                    // The target URL is tagged with channel 5 before it is stored as the share
                    // link.
                    bundle.putString("KEY_SHARE_LINK", SocialTools.appendShareChannel(urlInfo.getTargetUrl(), 5));
                    bundle.putString("KEY_SHARE_IMG_URL", urlInfo.getImgUrl());
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    it.putExtra("SHARE_TYPE", 6);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareVideoInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareVideoInfo urlInfo = (ShareVideoInfo) shareInfo;
                    handleShareVideoInfo(bundle, urlInfo);
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    it.putExtra("SHARE_TYPE", 6);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareMiniInfo) {
                // A mini-program payload only gets a failure toast; no activity is started for it.
                TGTToast.showToast("分享失败：小程序不支持分享到联系人" + ShareErrorCode.WX_ERROR_15);
            } else {
                // Reached by any payload class other than image, URL, video or mini-program.
                TGTToast.showToast("分享失败：数据类型错误1" + ShareErrorCode.WX_ERROR_16);
            }
        } else if (shareType == 7) {
            if (shareInfo instanceof ShareImageInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareImageInfo imageInfo = (ShareImageInfo) shareInfo;
                    bundle.putString("KEY_SHARE_IMG_URL", imageInfo.getImgUrl());
                    bundle.putInt("KEY_SHARE_DATA_TYPE", 1);
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    it.putExtra("SHARE_TYPE", 7);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareUrlInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareUrlInfo urlInfo = (ShareUrlInfo) shareInfo;
                    bundle.putString("KEY_SHARE_TITLE", urlInfo.getTitle());
                    bundle.putString("KEY_SHARE_SUMMARY", urlInfo.getSummary());
                    bundle.putString("KEY_SHARE_LINK", SocialTools.appendShareChannel(urlInfo.getTargetUrl(), 5));
                    bundle.putString("KEY_SHARE_IMG_URL", urlInfo.getImgUrl());
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    it.putExtra("SHARE_TYPE", 7);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareVideoInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareVideoInfo urlInfo = (ShareVideoInfo) shareInfo;
                    handleShareVideoInfo(bundle, urlInfo);
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    it.putExtra("SHARE_TYPE", 7);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareMiniInfo) {
                TGTToast.showToast("分享失败：小程序不支持分享到联系人" + ShareErrorCode.WX_ERROR_17);
            } else {
                TGTToast.showToast("分享失败：数据类型错误2" + ShareErrorCode.WX_ERROR_18);
            }
        } else {
            if (shareInfo instanceof ShareImageInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareImageInfo imageInfo = (ShareImageInfo) shareInfo;
                    bundle.putString("KEY_SHARE_IMG_URL", imageInfo.getImgUrl());
                    bundle.putInt("KEY_SHARE_DATA_TYPE", 1);
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    // The extra is set to 5 no matter what value the bundle held.
                    it.putExtra("SHARE_TYPE", 5);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareUrlInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareUrlInfo urlInfo = (ShareUrlInfo) shareInfo;
                    bundle.putString("KEY_SHARE_TITLE", urlInfo.getTitle());
                    bundle.putString("KEY_SHARE_SUMMARY", urlInfo.getSummary());
                    bundle.putString("KEY_SHARE_LINK", SocialTools.appendShareChannel(urlInfo.getTargetUrl(), 5));
                    bundle.putString("KEY_SHARE_IMG_URL", urlInfo.getImgUrl());
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    it.putExtra("SHARE_TYPE", 5);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareVideoInfo) {
                if (activity != null) {
                    Intent it = new Intent();
                    it.setClassName(activity, SHARE_CLASS_NAME);
                    ShareVideoInfo urlInfo = (ShareVideoInfo) shareInfo;
                    handleShareVideoInfo(bundle, urlInfo);
                    it.putExtra("KEY_SHARE_BUNDLE", bundle);
                    it.putExtra("SHARE_TYPE", 5);
                    it.putExtra("SHARE_ROLEID", shareInfo.getRoleId());
                    activity.startActivity(it);
                }
            } else if (shareInfo instanceof ShareMiniInfo) {
                TGTToast.showToast("分享失败：小程序不支持分享到联系人" + ShareErrorCode.WX_ERROR_19);
            } else {
                TGTToast.showToast("分享失败：数据类型错误3" + ShareErrorCode.WX_ERROR_20);
            }
        }
    }
}
