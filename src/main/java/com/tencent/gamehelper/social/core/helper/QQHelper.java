/*
 * Sends share requests to QQ and Qzone through the Tencent open SDK. The route depends on the
 * runtime type of the share info (image, URL or mini program) and on its selected share type.
 * share stores the caller's callback and checks that QQ is installed and the info is non-null. It
 * then builds a fresh listener bound to that info, fills a Bundle, and calls the SDK with
 * ActivityUtil.gCurrentActivity rather than the context argument. The listener is kept in a field
 * so onActivityResult can pass the SDK's result to it. Mini-program shares first send their fields
 * to a server signing scene and call the SDK only once the signed data returns.
 */
package com.tencent.gamehelper.social.core.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.social.core.api.ISocial;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.check.ShareQQSignScene;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.info.ShareMiniInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareErrorCode;
import com.tencent.gamehelper.social.utils.SocialTools;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tlog.b;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the listener and callback of the most recent share, so a new share replaces
 * those of any share that has not finished.
 */
public class QQHelper implements ISocial {
    private Tencent tencent;
    /**
     * Listener of the latest share. initShareListener sets it, and it is cleared after it
     * completes or after onActivityResult hands it a result, so a result arriving later is
     * ignored.
     */
    private IUiListener shareListener;
    /**
     * Callback from the latest share call. Nothing here clears it, and it may be null, which the
     * listener checks before using it.
     */
    private SocialShareCallback shareCallback;
    private static Context mContext = null;

    /**
     * The SDK instance comes from the caller, and the static context is refreshed from GameTools
     * on every construction.
     */
    public QQHelper(Tencent tencet) {
        this.tencent = tencet;
        mContext = GameTools.getInstance().getContext();
    }

    /**
     * 初始化分享的回调
     */
    private void initShareListener(final BaseShareInfo shareInfo) {
        // Created once per share and capturing that share's info, so the success event and
        // callback report the info that was actually shared. Error, cancel and warning handling
        // come from NormalUIListener.
        shareListener = new NormalUIListener() {
            @Override
            public void onComplete(final Object o) {
                TGTToast.showToast("分享成功");
                EventCenter.getInstance().postEvent(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, shareInfo);
                if(shareCallback != null){
                    shareCallback.shareSuccess(shareInfo.getSelectShareType(), shareInfo);
                }
                // Clearing the field here means onActivityResult will not deliver a result to this
                // listener again.
                shareListener = null;
            }
        };
    }


    /**
     * 验证qq是否安装
     */
    private boolean verifyInstall(){
        // Checks for the QQ app's package name; when it is absent, the install prompt is shown and
        // the caller abandons the share.
        if(!Util.isAppIntalled("com.tencent.mobileqq")){
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.mobileqq"));
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data){
        if (shareListener != null) {
            // Meant to be called from the host activity's onActivityResult after a share, so the
            // SDK can turn the returned intent into onComplete, onError or onCancel on the
            // listener. Clearing it afterwards keeps it to one result per share.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
            shareListener = null;
        }
    }

    /**
     * 处理qq分享
     * @param context 上下文
     * @param callback 回调
     */
    @Override
    public void share(Context context, SocialShareCallback callback, BaseShareInfo socialBaseInfo) {
        // Stored before the checks, so even a rejected call replaces the previous callback.
        this.shareCallback = callback;

        if (!verifyInstall()) {
            TGTToast.showToast("分享失败：分享参数错误！" + ShareErrorCode.WX_ERROR_12);
            return;
        }

        if (socialBaseInfo == null) {
            TGTToast.showToast("分享失败：分享参数错误！0" + ShareErrorCode.WX_ERROR_13);
            return;
        }

        // Built before the type dispatch, so a share with an unsupported type still leaves a
        // listener in place.
        initShareListener(socialBaseInfo);
        if (socialBaseInfo instanceof ShareImageInfo) {
            ShareImageInfo shareImageInfo = (ShareImageInfo) socialBaseInfo;
            // Type 3 sends this path as imageLocalUrl through shareToQQ, and type 4 wraps it in a
            // one-element list for publishToQzone. Any other type only shows a toast.
            String imgFilePath = SocialTools.getInstance().addJpg(shareImageInfo.getImgUrl());
            if (shareImageInfo.getSelectShareType() == 3) {
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 5);
                bundle.putString("imageLocalUrl", imgFilePath);
                bundle.putString("appName", SocialHelper.APP_NAME);
                tencent.shareToQQ(ActivityUtil.gCurrentActivity, bundle, null);
            } else if (shareImageInfo.getSelectShareType() == 4) {
                final Bundle params = new Bundle();
                params.putInt("req_type", 3);
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(imgFilePath);
                params.putStringArrayList("imageUrl", imageUrls);
                params.putString("summary","123");
                tencent.publishToQzone(ActivityUtil.gCurrentActivity, params, shareListener);
            } else {
                TGTToast.showToast("分享失败：分享类型错误！1" + ShareErrorCode.WX_ERROR_21);
            }
        } else if (socialBaseInfo instanceof ShareUrlInfo) {
            ShareUrlInfo shareUrlInfo = (ShareUrlInfo) socialBaseInfo;
            if (shareUrlInfo.getSelectShareType() == 3) {
                String shareUrl = shareUrlInfo.getTargetUrl();
                // Share channel 3 and then the game id are appended to the target URL before it is
                // sent.
                shareUrl = SocialTools.appendShareChannel(shareUrl, 3);
                shareUrl = SocialTools.appendGameIdToUrl(shareUrl);

                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareUrlInfo.getTitle());
                params.putString("targetUrl", shareUrl);
                // This value is provisional: the same key is overwritten below once the image URL
                // has been checked.
                params.putString("imageUrl", shareUrlInfo.getImgUrl());
                if(!TextUtils.isEmpty(shareUrlInfo.getSummary())){
                    params.putString("summary",shareUrlInfo.getSummary());
                } else {
                    params.putString("summary", shareUrlInfo.getTitle());
                }

                // An empty or invalid image URL falls back to the default logo URL. If that is
                // also empty, the method returns without sharing and without a toast.
                String imgUrl = shareUrlInfo.getImgUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = SocialTools.getInstance().getDefaultLogoUrl();
                } else if ( !SocialTools.getInstance().isValidUrl(imgUrl)) {
                    imgUrl = SocialTools.getInstance().getDefaultLogoUrl();
                }

                if(TextUtils.isEmpty(imgUrl)){
                    return;
                }

                if(imgUrl.startsWith("file://")){
                    imgUrl = imgUrl.replace("file://", "");
                }
                params.putString("imageUrl", imgUrl);

                params.putString("appName", SocialHelper.APP_NAME);
                tencent.shareToQQ(ActivityUtil.gCurrentActivity, params, null);
            } else if (shareUrlInfo.getSelectShareType() == 4) {
                String shareUrl = shareUrlInfo.getTargetUrl();
                // Same URL decoration as the QQ branch, but with channel 4.
                shareUrl = SocialTools.appendShareChannel(shareUrl, 4);
                shareUrl = SocialTools.appendGameIdToUrl(shareUrl);

                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareUrlInfo.getTitle());
                params.putString("targetUrl", shareUrl);
                // As in the QQ branch, the summary falls back to the title when it is empty.
                String summary = shareUrlInfo.getSummary();
                if(!TextUtils.isEmpty(summary)){
                    params.putString("summary",summary);
                } else {
                    params.putString("summary",shareUrlInfo.getTitle());
                }
                String imgUrl= shareUrlInfo.getImgUrl();
                ArrayList<String> imgs =new ArrayList<String>();
                imgs.add(imgUrl);
                ArrayList<String> result = new ArrayList<String>();
                String defaultUrl = "";
                // The list holds one URL, so the loop runs once. A valid image URL is kept as is,
                // giving a one-element list with that URL; an invalid one is replaced by the
                // default logo URL, giving a one-element list with the logo.
                for (String url : imgs) {
                    if (SocialTools.getInstance().isValidUrl(url)) {
                        defaultUrl =url;
                    } else {
                        if(TextUtils.isEmpty(defaultUrl)){
                            defaultUrl = SocialTools.getInstance().getDefaultLogoUrl();
                        }
                    }
                    if(defaultUrl.startsWith("file://")){
                        defaultUrl =  defaultUrl.replace("file://","");
                    }
                    result.add(defaultUrl);
                }
                params.putStringArrayList("imageUrl", result);
                params.putString("appName", SocialHelper.APP_NAME);
                // Unlike the QQ calls, the listener is handed straight to the SDK here.
                tencent.shareToQzone(ActivityUtil.gCurrentActivity, params, shareListener);
            } else {
                TGTToast.showToast("分享失败：分享类型错误！" + ShareErrorCode.WX_ERROR_14);
            }
        } else if (socialBaseInfo instanceof ShareMiniInfo) {
            ShareMiniInfo shareMiniInfo = (ShareMiniInfo) socialBaseInfo;
            final Bundle params = new Bundle();
            params.putInt("src_id", 3);

            // QQ小程序分享需要后台签名后的分享数据
            final JSONObject jsonObject = new JSONObject();
            try {
                // This request body goes only to the signing scene; the SDK later receives the
                // server's returned shareJson in its place.
                JSONObject shareJson = new JSONObject();
                shareJson.put("url", shareMiniInfo.getTargetUrl());
                shareJson.put("mini_program_type", shareMiniInfo.getProgramType());
                shareJson.put("title", shareMiniInfo.getTitle());
                shareJson.put("mini_program_appid", shareMiniInfo.getAppId());
                shareJson.put("picture_url", shareMiniInfo.getImgUrl());
                shareJson.put("msg_style", shareMiniInfo.getmsgStyle());
                shareJson.put("mini_program_path", shareMiniInfo.getPath());
                shareJson.put("description", shareMiniInfo.getSummary());
                String reqBody = shareJson.toString();

                // share itself never calls the SDK on this path; that happens only inside onNetEnd
                // once the scene reports back.
                BaseNetScene netScene = new ShareQQSignScene(reqBody);
                netScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject jsonResp, Object netSceneObj) {
                        try {
                            // Only a reply with both error codes zero and a non-null body goes on.
                            // Any other result is logged and nothing is shown to the user.
                            if (errCode == 0 && subErrCode == 0 && jsonResp != null) {
                                JSONObject data = jsonResp.optJSONObject("data");
                                if (data == null) {
                                    b.d("QQHelper", "小程序分享失败后台校验数据返回失败");
                                    return;
                                }
                                // optString and optLong yield an empty string and zero for missing
                                // keys, so a partial reply still reaches the SDK with those
                                // defaults.
                                String shareJson = data.optString("shareJson");
                                String shareJsonSign = data.optString("shareJsonSign");
                                long nonce = data.optLong("nonce");
                                long timestamp = data.optLong("timestamp");
                                jsonObject.put("shareJson",shareJson);
                                jsonObject.put("shareJsonSign",shareJsonSign);
                                jsonObject.put("nonce",nonce);
                                jsonObject.put("timestamp",timestamp);
                                // The signed fields travel to the SDK as one JSON string under
                                // opensdk_ext_data, next to src_id. Both objects were captured
                                // from share and are filled only here.
                                params.putString("opensdk_ext_data",jsonObject.toString());

                                // The SDK call is posted to the UI thread through MainLooper
                                // rather than made directly in the network callback.
                                MainLooper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This listener is separate from shareListener, so a
                                        // mini-program share shows only a toast: no success event
                                        // is posted and shareCallback is not called.
                                        tencent.callCommonChannelApi(ActivityUtil.gCurrentActivity, params, new IUiListener() {
                                            @Override
                                            public void onComplete(Object o) {
                                                TGTToast.showToast("小程序分享成功");
                                            }

                                            @Override
                                            public void onError(UiError uiError) {
                                                TGTToast.showToast("小程序分享失败");
                                                b.d("QQHelper", "小程序分享失败" + uiError.toString());
                                            }

                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onWarning(int i) {

                                            }
                                        });
                                    }
                                });
                            } else {
                                b.d("QQHelper", "小程序分享失败后台校验数据返回失败");
                            }
                        } catch (JSONException e) {
                            b.d("QQHelper", "小程序分享失败Json解析失败");
                        }
                    }
                });
                SceneCenter.getInstance().doScene(netScene);
            } catch (JSONException e) {
                // Reached only when building the request body fails, in which case no signing
                // request is sent.
                e.printStackTrace();
            }

        } else {
            // Info of any other subclass only shows a toast; the listener built above stays set.
            TGTToast.showToast("分享失败：分享类型错误！4");
        }
    }

    /**
     * Shared base for share listeners: errors show the SDK's message and are logged, while cancel
     * and warning do nothing, so subclasses supply only onComplete.
     */
    private static abstract class NormalUIListener implements IUiListener {
        @Override
        public void onError(final UiError uiError) {
            TGTToast.showToast("QQ分享失败" + uiError.errorMessage);
            b.d(SocialHelper.TAG, uiError.toString());
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    }
}
