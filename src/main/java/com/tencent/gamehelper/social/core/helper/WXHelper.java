/*
 * Builds and sends WX open SDK share requests for three kinds of share data: local images, web
 * links and mini programs. share() checks that the WX app is installed and creates fresh listeners
 * through initShareListener. It then maps the select type to a chat or timeline scene and hands
 * the request to addImage, addWeb or addMiniAPP. Each builder fills the message asynchronously,
 * through a Glide load or an AsyncTask, and finishes by calling createMassageCallback.success,
 * which passes the request to the IWXAPI. The share result comes back later through the
 * IUiListener from getShareResultCallback. mContext is static, so all instances share it, and each
 * constructor reassigns it.
 */
package com.tencent.gamehelper.social.core.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.media.BitmapUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.social.core.api.ISocial;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.social.core.callback.SocialCallback;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.info.ShareMiniInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareErrorCode;
import com.tencent.gamehelper.social.utils.SocialTools;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tlog.TLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * desc:微信分享Helper
 */
public class WXHelper implements ISocial {
    public static String TAG = "WXHelper";
    //微信缩略图最大32K
    private static final int WX_MAX_THUMB_SIZE = 32768;
    /**
     * Holds the app context from GameTools; the Glide targets, resource lookups and the image-save
     * step all read it.
     */
    private static Context mContext;
    /**
     * A new one is made on each share() and set to null once onComplete runs, so callers should
     * fetch it after calling share().
     */
    private IUiListener shareResultCallback;
    private IWXAPI api;
    /**
     * Overwritten on every share() call, before any check; onComplete reads it when the result
     * arrives, so it reports to the most recent caller.
     */
    private SocialShareCallback shareCallback;

    public WXHelper(IWXAPI api) {
        this.api = api;
        mContext = GameTools.getInstance().getContext();
    }

    /**
     * 创建监听
     */
    private void initShareListener(BaseShareInfo shareInfo) {
        shareResultCallback = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                TGTToast.showToast("分享成功");
                EventCenter.getInstance().postEvent(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, shareInfo);
                if (shareCallback != null && shareInfo != null) {
                    shareCallback.shareSuccess(shareInfo.getSelectShareType(), shareInfo);
                }
                shareResultCallback = null;
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {

            }
        };

        // The final step shared by all three builders: it sends only when both req and api are
        // non-null, and it then drops itself until the next share() recreates it.
        createMassageCallback = new CreateMessageCallback() {
            @Override
            public void success(SendMessageToWX.Req req) {
                if (req != null && api != null) {
                    api.sendReq(req);
                    createMassageCallback = null;
                }
            }
        };
    }

    @Override
    public void share(Context activity, SocialShareCallback shareCallback, BaseShareInfo params) {
        this.shareCallback = shareCallback;
        if (!verifyInstall(shareCallback)) {
            return;
        }
        if (params == null) {
            TGTToast.showToast("分享失败：分享类型错误！" + ShareErrorCode.WX_ERROR_1);
            return;
        }
        // Must run before the builders, because they receive createMassageCallback as an argument
        // and return early with a toast if it is null.
        initShareListener(params);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMediaMessage msg = new WXMediaMessage();
        req.message = msg;
        // Select type 1 maps to the chat session scene and 2 to the timeline. The same mapping is
        // repeated for each info type, each with its own error code.
        if (params instanceof ShareImageInfo) {
            if (((ShareImageInfo) params).getSelectShareType() == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (((ShareImageInfo) params).getSelectShareType() == 2) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                TGTToast.showToast("分享失败：分享类型错误！" + ShareErrorCode.WX_ERROR_8);
            }
            addImage(req, msg, params, createMassageCallback);
        } else if (params instanceof ShareUrlInfo) {
            if (((ShareUrlInfo) params).getSelectShareType() == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (((ShareUrlInfo) params).getSelectShareType() == 2) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                TGTToast.showToast("分享失败：分享类型错误！" + ShareErrorCode.WX_ERROR_9);
            }
            addWeb(req, msg, params, createMassageCallback);
        } else if (params instanceof ShareMiniInfo) {
            if (((ShareMiniInfo) params).getSelectShareType() == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (((ShareMiniInfo) params).getSelectShareType() == 2) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                TGTToast.showToast("分享失败：分享类型错误！" + ShareErrorCode.WX_ERROR_10);
            }
            addMiniAPP(req, msg, params, createMassageCallback);
        } else {
            TGTToast.showToast("分享失败：分享类型错误！" + ShareErrorCode.WX_ERROR_11);
        }
    }

    private CreateMessageCallback createMassageCallback;

    /**
     * Fills a webpage message (URL, title, description) and then needs a thumbnail under 30000
     * bytes before calling the callback. It tries the share image first and the bundled raw
     * resource second.
     */
    private void addWeb(SendMessageToWX.Req req, WXMediaMessage msg, BaseShareInfo params, CreateMessageCallback callback) {
        WXWebpageObject webpage = new WXWebpageObject();
        msg.mediaObject = webpage;
        ShareUrlInfo shareUrlInfo = (ShareUrlInfo) params;
        if (req == null) {
            TGTToast.showToast("分享失败：req" + ShareErrorCode.WX_ERROR_2);
            return;
        }
        if (params == null) {
            TGTToast.showToast("分享失败：params" + ShareErrorCode.WX_ERROR_3);
            return;
        }
        if (callback == null) {
            TGTToast.showToast("分享失败：callback" + ShareErrorCode.WX_ERROR_4);
            return;
        }
        String url = shareUrlInfo.getTargetUrl();
        String shareTitle = shareUrlInfo.getTitle();
        String shareContent = shareUrlInfo.getSummary();
        String imgPath = shareUrlInfo.getImgUrl();
        msg.title = shareTitle;
        // The game id is appended first, then the share channel: 2 for the timeline and 1
        // otherwise. req.scene must therefore already be set by share() when this runs.
        url = SocialTools.appendGameIdToUrl(url);
        if (req.scene == SendMessageToWX.Req.WXSceneTimeline) {
            url = SocialTools.appendShareChannel(url, 2);
        } else {
            url = SocialTools.appendShareChannel(url, 1);
        }
        webpage.webpageUrl = url;
        // An empty summary falls back to the title, so the description is never left without text
        // when a title exists.
        if (!TextUtils.isEmpty(shareUrlInfo.getSummary())) {
            msg.description = shareContent;
        } else {
            msg.description = shareTitle;
        }

        // With the bundle flag showDIY equal to 1, the summary text replaces the title, while the
        // description keeps whatever the previous step chose.
        if (shareUrlInfo.getBundle().getInt("showDIY", 0) == 1) {
            msg.title = shareContent;
        }

        final String finalUrl = url;
        // With no image URL, the default logo URL from SocialTools is loaded instead.
        if (TextUtils.isEmpty(imgPath)) {
            imgPath = SocialTools.getInstance().getDefaultLogoUrl();
        }
        final String finalImgPath = imgPath;
        // Glide downloads the image into a local file; the target methods below run when the load
        // finishes or fails.
        GlideUtil.with(mContext).asFile().load(imgPath).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(@Nullable Drawable e) {
                super.onLoadFailed(e);
                TLog.info(TAG, "onLoadFailed url = " + finalUrl + " imgPath = " + finalImgPath);
                // Falls back to the bundled raw resource with isLocal true, so if that resource is
                // also too large, loadFile stops instead of calling onLoadFailed again.
                loadFile(mContext.getResources().openRawResource(R.raw.app_share), "", true);
            }

            @Override
            public void onResourceReady(File file, Transition<? super File> glideAnimation) {
                InputStream is = null;
                try {
                    is = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                loadFile(is, file.getPath(), false);
            }

            // Reads the whole stream into memory. For a downloaded file it re-decodes the path as
            // RGB_565 and recompresses it to JPEG with a 30000-byte limit; raw-resource bytes are
            // used as read. For example, a download recompressed to 28000 bytes becomes the
            // thumbnail, while a result of 31000 bytes retries with the raw resource.
            private void loadFile(InputStream is, String path, boolean isLocal) {
                int BUFFER_SIZE = 1024;
                byte[] buff = new byte[BUFFER_SIZE];
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    int numRead = 0;
                    while ((numRead = is.read(buff)) != -1) {
                        stream.write(buff, 0, numRead);
                    }
                    is.close();
                    byte[] bytes = stream.toByteArray();
                    TLog.info(TAG, "bytes.length = " + bytes.length + " maxSize = 30000");
                    // The raw-resource path passes an empty path, so only Glide's downloaded file
                    // takes this recompression step.
                    if (is instanceof FileInputStream && !TextUtils.isEmpty(path)) {
                        Bitmap bmp = BitmapUtils.decodeFile(path, Bitmap.Config.RGB_565);
                        bytes = BitmapUtils.getBitmapBytes(bmp, 30000, Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);
                    }
                    if (bytes.length < 30000) {
                        msg.thumbData = bytes;
                        // The "webpage" prefix plus the current millisecond time labels this
                        // request's transaction.
                        req.transaction = "webpage" + System.currentTimeMillis();
                        if (callback != null) {
                            callback.success(req);
                        }
                    } else if (!isLocal) {
                        onLoadFailed(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TGTToast.showToast(mContext, mContext.getString(R.string.share_failed), 0);
                } finally {
                    // The stream was already closed on the normal path; closing it again here
                    // covers early exceptions, and any error from this close is only printed.
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Shares a local image file. The thumbnail is computed on a background thread; the image
     * itself is attached either through a saved file URI or by its raw path, depending on the SDK
     * and Android version.
     */
    private void addImage(final SendMessageToWX.Req req, final WXMediaMessage msg, BaseShareInfo params, CreateMessageCallback callback) {
        final WXImageObject imgObj = new WXImageObject();
        final ShareImageInfo shareImageInfo = (ShareImageInfo) params;
        if (req == null) {
            TGTToast.showToast("分享失败：req");
            return;
        }
        if (params == null) {
            TGTToast.showToast("分享失败：params");
            return;
        }
        if (callback == null) {
            TGTToast.showToast("分享失败：callback");
            return;
        }
        // getImgUrl is treated as a local file path here, since both steps decode it with
        // BitmapFactory.decodeFile.
        if (TextUtils.isEmpty(shareImageInfo.getImgUrl())) {
            TGTToast.showToast("分享失败：callback");
            TLog.error(SocialHelper.TAG, "wx img path in null");
            return;
        }
        final String finalPath = shareImageInfo.getImgUrl();
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... voids) {
                // When decoding or compression fails, the exception is caught and data stays null,
                // so the share continues with a null thumbnail.
                byte[] data = null;
                try {
                    Bitmap bmp = BitmapFactory.decodeFile(finalPath);
                    data = BitmapUtils.getBitmapBytes(bmp, WX_MAX_THUMB_SIZE, Bitmap.CompressFormat.JPEG, Bitmap.Config.ARGB_8888);
                    bmp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(final byte[] data) {
                super.onPostExecute(data);
                // On SDK versions accepted by checkVersionValid and on Android N or later, the
                // image is re-saved through SocialTools and passed as the path string returned by
                // getFileUri. Otherwise the original file path is set directly.
                if (SocialTools.checkVersionValid(api) && SocialTools.checkAndroidNotBelowN()) {
                    //android7.0以上的解决方案
                    Bitmap bitmap = BitmapFactory.decodeFile(finalPath);
                    // This second decode runs on the main thread; a null bitmap or context ends
                    // the share silently, with no callback.
                    if (bitmap == null) {
                        return;
                    }
                    if (mContext == null) {
                        return;
                    }
                    // Save results are observed on the main thread; on error the failure is only
                    // logged and no request is sent.
                    SocialTools.bitmapSaveFile(mContext, bitmap).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {
                            String path = SocialTools.getFileUri(mContext, file);
                            imgObj.setImagePath(path);
                            // The bitmap is recycled only after the save has finished with it.
                            bitmap.recycle();
                            msg.mediaObject = imgObj;
                            msg.thumbData = data;
                            req.transaction = "img" + String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            callback.success(req);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TLog.error(TAG, "bitmapSaveFile failed: " + throwable);
                        }
                    });
                } else {
                    // On older versions, the original file path is handed to the SDK as it is.
                    imgObj.imagePath = finalPath;
                    msg.mediaObject = imgObj;
                    msg.thumbData = data;
                    req.transaction = "img" + String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    callback.success(req);
                }

            }
        }.execute();

    }


    /**
     * Sets the mini program fields from ShareMiniInfo, then loads the cover image; title,
     * description and thumbnail are applied in LoadWXMiniTarget once the bitmap arrives.
     */
    private void addMiniAPP(final SendMessageToWX.Req req, WXMediaMessage msg, BaseShareInfo params, CreateMessageCallback callback) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        msg.mediaObject = miniProgramObj;
        ShareMiniInfo shareMiniInfo = (ShareMiniInfo) params;
        if (req == null) {
            TGTToast.showToast("分享失败：req" + ShareErrorCode.WX_ERROR_5);
            return;
        }
        if (params == null) {
            TGTToast.showToast("分享失败：params" + ShareErrorCode.WX_ERROR_6);
            return;
        }
        if (callback == null) {
            TGTToast.showToast("分享失败：callback" + ShareErrorCode.WX_ERROR_7);
            return;
        }
        String imgUrl = shareMiniInfo.getImgUrl();
        //标题
        String shareTitle = shareMiniInfo.getTitle();
        //分享内容
        String shareContent = shareMiniInfo.getSummary();
        //H5网页链接
        miniProgramObj.webpageUrl = shareMiniInfo.getTargetUrl();
        //小程序版本
        miniProgramObj.miniprogramType = shareMiniInfo.getProgramType();


        //小程序原始id
        miniProgramObj.userName = shareMiniInfo.getAppId();

        //小程序页面路径
        miniProgramObj.path = shareMiniInfo.getPath();


        // Quality is passed as 100; the target sets the message fields and calls the callback only
        // after it has a compressed cover.
        GlideUtil.with(mContext).asBitmap().load(imgUrl).into(new LoadWXMiniTarget(mContext, imgUrl, msg, shareTitle, shareContent, 100, req, callback));
    }

    /**
     * Returns null before the first share() and after a result has completed.
     */
    public IUiListener getShareResultCallback() {
        return shareResultCallback;
    }


    /**
     * Checks the WX app's package name; when it is missing, shows the app's not-installed text and
     * returns false, so share() stops.
     */
    private boolean verifyInstall(SocialCallback callback) {
        boolean isAppInstalled = Util.isAppIntalled("com.tencent.mm");
        if (!isAppInstalled) {
            String unInstallApp = Util.getUnInstallAppStr("com.tencent.mm");
            TGTToast.showToast(unInstallApp);
            return false;
        }
        return true;
    }

    /**
     * A static nested class, so it keeps no reference to the helper; everything it needs is passed
     * through the constructor.
     */
    private static class LoadWXMiniTarget extends SimpleTarget<Bitmap> {

        private Context context = null;

        private String imgPath = "";

        private WXMediaMessage msg = null;


        private String title = "";

        private String desc = "";

        private int quality = 100;

        private SendMessageToWX.Req req;

        CreateMessageCallback callback;

        public LoadWXMiniTarget(Context context, String imgPath, WXMediaMessage msg, String title, String desc, int quality, SendMessageToWX.Req req, CreateMessageCallback callback) {
            super();
            this.context = context;
            this.imgPath = imgPath;
            this.msg = msg;
            this.title = title;
            this.desc = desc;
            this.quality = quality;
            this.req = req;
            this.callback = callback;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            TLog.info(TAG, "mini onLoadFailed imgPath = " + imgPath);
            TGTToast.showToast(context.getString(R.string.share_failed));
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            if (bitmap == null) {
                return;
            }
            try {
                // Crops the bitmap to a 4:3 aspect ratio, then compresses it to JPEG with a
                // 128000-byte limit, far above the 32768-byte limit used for plain image
                // thumbnails.
                byte[] bytes = BitmapUtils.getBitmapBytes(BitmapUtils.cropToAspectRatio(bitmap, 4.f / 3.f), 128000, Bitmap.CompressFormat.JPEG, Bitmap.Config.ARGB_8888);

                // A null result triggers a reload of the app logo into a new target carrying the
                // same message, request and callback.
                if (bytes == null) {
                    //转化失败时改用默认logo
                    GlideUtil
                            .with(context)
                            .asBitmap()
                            .load(R.drawable.app_logo)
                            .into(new LoadWXMiniTarget(context, imgPath, msg, title, desc, 100, req, callback));
                } else {
                    msg.title = title;
                    msg.description = desc;
                    msg.thumbData = bytes;
                    req.transaction = "miniprogram" + System.currentTimeMillis();
                    req.message = msg;
                    // The scene is set to the chat session here, replacing whatever scene share()
                    // chose from the select type.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    callback.success(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
                TGTToast.showToast(context.getString(R.string.share_failed));
            }

        }
    }

    /**
     * Lets the asynchronous builders return a filled request; its single implementation is created
     * in initShareListener.
     */
    private interface CreateMessageCallback {
        void success(SendMessageToWX.Req req);
    }
}
