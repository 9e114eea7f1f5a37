/*
 * A share dialog that sends a web link to the channel a user taps, with an optional URL per
 * channel that overrides the default link. setWebShareParams stores the per-channel map and passes
 * the rest to ShareDialog before show(). onWebShareItemClick maps the tapped position to a channel
 * id through mShareTypes and picks the URL with getShareTargetUrl. It then calls the matching
 * ShareUtil method, reports, dismisses and fires mUiListener.onClick(). A static flag shared by
 * every instance stops a second dialog from showing until dismiss() clears it.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.TGTUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareDialogEx extends ShareDialog {
    /** 各个分享渠道的URL地址 */
    private HashMap<Integer, String> mShareType2Url = new HashMap<>();
    /** 分享弹框是否正在显示当中 */
    private static boolean isDialogInScreen = false;

    public ShareDialogEx(Context context) {
        super(context);
    }

    public ShareDialogEx(Context context, long chatId) {
        super(context, chatId);
    }

    /**
     * 根据分享渠道id获取对应的url
     */
    private String getShareTargetUrl(int shareType) {
        String shareTargetUrl;
        if (mShareType2Url == null) {
            shareTargetUrl = TGTUtils.getRealUrl(mShareTargetUrl);
            return shareTargetUrl;
        }
        String url = mShareType2Url.get(shareType);
        if (!TextUtils.isEmpty(url)) {
            shareTargetUrl = TGTUtils.getRealUrl(url);
        } else {
            shareTargetUrl = TGTUtils.getRealUrl(mShareTargetUrl);
        }
        return shareTargetUrl;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss() so that a later show() on any instance is not blocked.
        isDialogInScreen = false;
    }

    @Override
    protected void onImgShareItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onImgShareItemClick(parent, view, position, id);
    }

    @Override
    protected void onWebShareItemClick(AdapterView<?> parent, View view, int position, long id) {
        String shareImgUrl = null;
        if (mShareImgs != null && mShareImgs.size() != 0) {
            shareImgUrl = mShareImgs.get(0);
        }
        // toFlag adds "&to=1" to the link for channels 1 to 4 and "&to=0" for channels 5 to 7. It
        // is appended as-is, so the link must already hold a query string for it to form a valid
        // parameter. Channels 8 and 15 ignore it.
        boolean toFlag = mBundle != null && mBundle.getBoolean("toFlag", false);
        final int type = mShareTypes[position];
        // The listener hears of the tap before any share is tried, even when a later auth check
        // aborts the share.
        if (mOnShareItemClickListener != null) {
            mOnShareItemClickListener.onShareItemClick(type);
        }
        switch (type) {
            case 1: // 微信好友
                String weixinFriendsTargetUrl = getShareTargetUrl(type);
                if (toFlag) {
                    weixinFriendsTargetUrl += "&to=1";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX);
                ShareUtil.getInstance().shareToWeiXinFriends(mShareTitle, mShareSummary, weixinFriendsTargetUrl, shareImgUrl,
                        mUiListener);
                report(type);
                break;
            case 2: // 微信朋友圈
                String weixinGroupTargetUrl = getShareTargetUrl(type);
                if (toFlag) {
                    weixinGroupTargetUrl += "&to=1";
                }
                // Writes over the mShareTitle field itself, so the changed title stays for later
                // shares from this dialog.
                if (mBundle != null && mBundle.getBoolean("isQRCodeShare")) {
                    String APP_NAME = mContext.getString(R.string.app_name);
                    mShareTitle = mContext.getString(R.string.share_summery, APP_NAME);
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_PYQ);
                // showDIY is forwarded only when the bundle holds the key; otherwise 0 is passed.
                if (mBundle != null && mBundle.containsKey("showDIY")) {
                    ShareUtil.getInstance().shareToWeiXinQuan(mShareTitle, mShareSummary, weixinGroupTargetUrl, shareImgUrl,
                            mBundle.getInt("showDIY"), mUiListener);
                } else {
                    ShareUtil.getInstance().shareToWeiXinQuan(mShareTitle, mShareSummary, weixinGroupTargetUrl, shareImgUrl,
                            0, mUiListener);
                }
                report(type);
                break;
            case 3: // qq好友
                String qqFriendsTargetUrl = getShareTargetUrl(type);
                if (toFlag) {
                    qqFriendsTargetUrl += "&to=1";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QQ);
                ShareUtil.getInstance().shareLinkToQQ((Activity) mContext, mShareTitle, mShareSummary, qqFriendsTargetUrl, shareImgUrl,
                        mUiListener);
                report(type);
                break;
            case 4: // qq空间
                String qqGroupTargetUrl = getShareTargetUrl(type);
                if (toFlag) {
                    qqGroupTargetUrl += "&to=1";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QZONE);
                ShareUtil.getInstance().shareLinkToQZone((Activity) mContext, mShareTitle, mShareSummary, qqGroupTargetUrl, mShareImgs,
                        mUiListener);
                report(type);
                break;
            case 5:// 通讯录
                // When checkAuthAndRole(true) is true the dialog closes and the method returns at once: nothing
                // is shared and report() and mUiListener.onClick() are skipped. Types 6, 7, 8 and
                // 15 do the same.
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    dismiss();
                    return;
                }
                String contactTargetUrl = getShareTargetUrl(type);
                if (toFlag) {
                    contactTargetUrl += "&to=0";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_CONTACT);
                ShareUtil.getInstance().shareToContacts((Activity) mContext, mShareTitle, mShareSummary, contactTargetUrl, shareImgUrl, mBundle,
                        mRoleId, mUiListener);
                report(type);
                break;
            case 6: // 好友
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    dismiss();
                    return;
                }
                String friendsTargetUrl = getShareTargetUrl(type);
                if (toFlag) {
                    friendsTargetUrl += "&to=0";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_FRIENDS);
                ShareUtil.getInstance().shareToFriends((Activity) mContext, mShareTitle, mShareSummary, friendsTargetUrl, shareImgUrl, mBundle, mRoleId,
                        mUiListener);
                report(type);
                break;
            case 7:// 群组
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    dismiss();
                    return;
                }
                String groupTargetUrl = getShareTargetUrl(type);
                if (toFlag) {
                    groupTargetUrl += "&to=0";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_GROUP);
                ShareUtil.getInstance().shareToGroup((Activity) mContext, mShareTitle, mShareSummary, groupTargetUrl, shareImgUrl, mBundle, mRoleId,
                        mUiListener);
                report(type);
                break;
            case 8: // 动态
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    dismiss();
                    return;
                }
                // The video share is used only when the per-channel map has an entry for 8; vid
                // and duration default to 0. Without that entry, the default link is not used at
                // all: shareToMoment gets the title, image and bundle instead.
                if (mShareType2Url != null && mShareType2Url.containsKey(8)) {
                    String momentTergetUrl = getShareTargetUrl(type);
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_MOMENT);
                    int vid = 0, duration = 0;
                    if (mBundle != null) {
                        vid = mBundle.getInt("vid", 0);
                        duration = mBundle.getInt("duration", 0);
                    }
                    ShareUtil.getInstance().shareVideoUrlToMoment(mContext, momentTergetUrl, shareImgUrl, vid, duration, mUiListener);
                } else {
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_MOMENT);
                    ShareUtil.getInstance().shareToMoment((Activity) mContext, mShareTitle, shareImgUrl, mBundle, mUiListener);
                }
                report(type);
                break;
            case 15: // 转发动态
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    dismiss();
                    return;
                }
                // mBundle is used without a null check here, so a type-15 share needs a bundle.
                // Nothing is shared unless it holds a FeedItem under "feedItem". Unlike the other
                // channels, report() is not called.
                Serializable serializable = mBundle.getSerializable("feedItem");
                if (serializable instanceof FeedItem) {
                    FeedItem item = (FeedItem) serializable;
                    if (item != null) {
                        ShareUtil.getInstance().shareForwardMoment(mContext, item);
                    }
                }
                break;
        }
        // Reached by every channel that does not return early, including ids not in the switch, so
        // an unknown id still closes the dialog and fires onClick().
        dismiss();
        if (mUiListener != null) {
            mUiListener.onClick();
        }
    }

    /**
     * shareTypes2Urls must not be null, since HashMap.putAll dereferences it. Call this before
     * show() so the per-channel URLs are in place when a tap arrives.
     */
    public void setWebShareParams(int[] shareTypes, String title, String summary, String shareTargetUrl, HashMap<Integer, String> shareTypes2Urls,
                                  ArrayList<String> imgs, Bundle bundle) {
        mShareType2Url.putAll(shareTypes2Urls);
        super.setWebShareParams(shareTypes, title, summary, shareTargetUrl, imgs, bundle);
    }

    @Override
    public void show() {
        // A second show() while any ShareDialogEx is on screen does nothing. The flag is set
        // before super.show(), so a re-entrant call is also ignored.
        if (isDialogInScreen) {
            return;
        }
        isDialogInScreen = true;
        super.show();
    }

}
