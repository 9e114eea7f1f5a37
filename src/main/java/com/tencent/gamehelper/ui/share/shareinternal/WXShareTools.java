/*
 * Sends shares to WeChat through its open SDK: web page links, local images and mini programs each
 * become a WXMediaMessage wrapped in a SendMessageToWX.Req and passed to sendReq. getInstance must
 * run first, because it fills the static context and the registered IWXAPI handle that the other
 * methods and the nested Glide target rely on. Thumbnails are built off the caller's path, by an
 * AsyncTask for images or by Glide callbacks for link and mini-program icons, and the request is
 * sent from the completion callback. When an icon cannot be loaded, links fall back to a bundled
 * raw image and mini programs fall back to the app logo.
 */
package com.tencent.gamehelper.ui.share.shareinternal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.util.ImageUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.share.ShareConst;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.SDKConfig;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class WXShareTools {
    private static final String TAG = "WXShareTools";
    private static WXShareTools sInstance;
    /**
     * Static so that LoadWXMiniTarget, a static nested class, can send requests; it is created and
     * registered once in getInstance.
     */
    private static IWXAPI mWXHandler;
    /**
     * Byte cap passed to compressToBytes for link and image thumbnails: 32 * 1024 = 32768 bytes.
     */
    private final static int WX_MAX_THUMB_SIZE = 32 * 1024;
    /**
     * Application context from GameTools; it stays null until getInstance has run.
     */
    private static Context mContext = null;

    /**
     * True only when the installed WeChat reports a supported API level at or above the fixed
     * threshold; together with checkAndroidNotBelowN it decides whether images are sent through a
     * content URI.
     */
    private boolean checkVersionValid() {
        int version = mWXHandler.getWXAppSupportAPI();
        return (version >= 0x27000D00);
    }

    /**
     * Returns true on SDK level R (API 30) or later.
     */
    private boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Turns the file into a FileProvider content URI under the wechatShare authority and grants
     * the com.tencent.mm package read access to it, so the receiving app can open the file;
     * returns null when the file is null or does not exist.
     */
    private String getFileUri(File file) {
        if (file != null && file.exists()) {
            String authority = "com.tencent.gamehelper.pg.wechatShare";
            Uri shareUri = FileProvider.getUriForFile(mContext, authority, file);
            mContext.grantUriPermission("com.tencent.mm", shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return shareUri.toString();
        }
        return null;
    }

    /**
     * Lazily creates the singleton, and in the same step takes the app context, creates the IWXAPI
     * with the configured app id and registers that id.
     */
    public static synchronized WXShareTools getInstance() {
        if (null == sInstance) {
            synchronized (QQShareTools.class) {
                if (null == sInstance) {
                    sInstance = new WXShareTools();
                    mContext = GameTools.getInstance().getContext();
                    String appId = SDKConfig.getWXAppId();
                    mWXHandler = WXAPIFactory.createWXAPI(mContext, appId);
                    mWXHandler.registerApp(appId);
                }
            }
        }
        return sInstance;
    }

    /**
     * Decodes the image in the background and compresses it to a JPEG thumbnail of at most
     * WX_MAX_THUMB_SIZE bytes, then in onPostExecute picks the send path: the URI-based copy when
     * both checks pass, otherwise the raw file path in WXImageObject. An empty path does nothing.
     */
    private void shareImageToWeiXin(final String imgPath, final int shareType) {
        if (!TextUtils.isEmpty(imgPath)) {
            new AsyncTask<Void, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(Void... voids) {
                    Bitmap bitmap = ImageUtil.decodeFile(imgPath, Bitmap.Config.ARGB_8888);
                    byte[] thumbData = ImageUtil.compressToBytes(bitmap, WX_MAX_THUMB_SIZE, Bitmap.CompressFormat.JPEG, Bitmap.Config.ARGB_8888);
                    // The full decoded bitmap is released once the thumbnail bytes exist; only the
                    // bytes are passed on.
                    bitmap.recycle();
                    return thumbData;
                }

                @Override
                protected void onPostExecute(byte[] thumbData) {
                    super.onPostExecute(thumbData);
                    if (checkVersionValid() && checkAndroidNotBelowN()) {
                        shareImageToWeiXinOS11(imgPath, shareType, thumbData);
                    } else {
                        WXImageObject imgObj = new WXImageObject();
                        imgObj.imagePath = imgPath;
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        msg.thumbData = thumbData;
                        
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The timestamp suffix gives each request its own transaction tag, and the
                        // "img" prefix marks it as an image share.
                        req.transaction = "img" + System.currentTimeMillis();
                        req.message = msg;
                        req.scene = shareType;
                        mWXHandler.sendReq(req);
                    }
                }
            }.execute();
        }
    }

    /**
     * Copies the image into a new JPEG in the shareData folder and shares it through a content URI
     * instead of its original path. Returns early on an empty path or a null context.
     */
    private void shareImageToWeiXinOS11(String img, int shareType, byte[] thumbData) {
        if (TextUtils.isEmpty(img) || null == mContext) {
            return;
        }

        String publicImgName = "img_" + System.currentTimeMillis() + ".jpg";
        File dataFile = new File(mContext.getExternalFilesDir(null), "shareData");
        // The folder keeps only fresh copies: if it already exists, its plain files are deleted
        // first, so earlier shared images do not pile up.
        if (!dataFile.exists()) {
            dataFile.mkdirs();
        } else {
            File[] files = dataFile.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        File tmp = new File(dataFile, publicImgName);
        // Re-encoded as an RGB_565 JPEG at quality 90, so the copy carries no alpha channel.
        Bitmap imgBitmap = ImageUtil.decodeFile(img, Bitmap.Config.RGB_565);
        ImageUtil.saveBitmap(imgBitmap, tmp.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 90);
        String path = getFileUri(tmp);

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType;
        mWXHandler.sendReq(req);
    }

    /**
     * Builds a web page message whose URL gains the game id, then loads the icon as a file with
     * Glide and sends from the callback once a thumbnail is ready. If WeChat is not installed it
     * shows a toast and stops. An empty desc makes the description fall back to the title.
     */
    private void shareToWeiXin(final String title, final String desc, final String webpageUrl, final String iconUrl, final int shareType, final Integer... shareContent) {
        if (!Util.isAppIntalled("com.tencent.mm")) {
            TGTToast.showToast(mContext, mContext.getString(R.string.share_no_wechat), Toast.LENGTH_SHORT);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ShareTools.appendGameIdToUrl(webpageUrl);
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if(!TextUtils.isEmpty(desc)){
            msg.description = desc;
        } else {
            msg.description = title;
        }
        // For timeline shares, a first extra argument of 1 replaces the title with desc; any other
        // value, or no extra argument, keeps the title.
        if (shareType == SendMessageToWX.Req.WXSceneTimeline && shareContent != null && shareContent.length >= 1) {
            if (shareContent[0] == 1) {
                msg.title = desc;
            }
        }

        TLog.info(TAG, "url = "+webpageUrl+" imgPath = "+iconUrl);
        GlideUtil.with(mContext).asFile().load(iconUrl).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                TLog.info(TAG, "onLoadFailed url = "+webpageUrl+" imgPath = "+iconUrl);
                // On a failed icon load, the bundled app_share raw resource is used, and the empty
                // url makes loadFile read the thumbnail from the stream.
                InputStream is = mContext.getResources().openRawResource(R.raw.app_share);
                loadFile(is, "");
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // If opening the file fails, the stream stays null; loadFile still decodes from
                // the path, because that path is not empty.
                InputStream is = null;
                try {
                    is = new FileInputStream(resource);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                loadFile(is, resource.getPath());
            }

            // Compresses the thumbnail and sends the request; any exception shows a share-failed
            // toast instead, and the stream is closed in every case.
            private void loadFile(InputStream stream, String url) {
                try {
                    // Without a file path the thumbnail is decoded from the stream
                    byte[] thumbData = ImageUtil.compressToBytes(
                            TextUtils.isEmpty(url) ? ImageUtil.readBytes(stream)
                                    : ImageUtil.decodeFile(url, Bitmap.Config.RGB_565),
                            WX_MAX_THUMB_SIZE, Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);
                    msg.thumbData = thumbData;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = shareType;
                    mWXHandler.sendReq(req);
                } catch (Exception e) {
                    TGTToast.showToast(mContext, mContext.getString(R.string.share_failed), Toast.LENGTH_SHORT);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Chat-session share; channel value 1 is appended to the URL before sharing.
     */
    public void shareToWeiXinFriends(String title, String desc, String url, String imgPath) {
        url = ShareTools.appendShareChannel(url, 1);
        shareToWeiXin(title, desc, url, imgPath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Timeline share with channel value 2; type is forwarded as the extra argument that can move
     * desc into the title.
     */
    public void shareToWeiXinQuan(String title, String desc, String url, String imgPath, Integer type) {
        url = ShareTools.appendShareChannel(url, 2);
        shareToWeiXin(title, desc, url, imgPath, SendMessageToWX.Req.WXSceneTimeline, type);
    }

    /**
     * Builds a mini-program message from the info object and hands the image load to
     * LoadWXMiniTarget, which fills in title, summary and thumbnail and sends to a chat session.
     * Null info is ignored, and a missing WeChat shows a toast.
     */
    public void shareWXMiniProgram(final WXMiniAppShareInfo wxMiniAppShareInfo){
        if(wxMiniAppShareInfo==null){
            return;
        }
        if(!Util.isAppIntalled("com.tencent.mm")){
            TGTToast.showToast(mContext, mContext.getString(R.string.share_no_wechat), Toast.LENGTH_SHORT);
            return;
        }
        final WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = wxMiniAppShareInfo.webPageUrl;
        miniProgramObj.miniprogramType = ShareConst.getMiniAppProgramType();
        miniProgramObj.userName = wxMiniAppShareInfo.userName;
        miniProgramObj.path = wxMiniAppShareInfo.path;
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        GlideUtil.with(mContext).asBitmap().load(wxMiniAppShareInfo.shareImgPath).into(new LoadWXMiniTarget(mContext, wxMiniAppShareInfo.shareImgPath, msg, wxMiniAppShareInfo.title, wxMiniAppShareInfo.summray));
    }

    /**
     * Glide target that finishes a mini-program share: it holds everything needed to send once the
     * bitmap arrives, and it can start a new load of the app logo with the same data.
     */
    private static class LoadWXMiniTarget extends SimpleTarget<Bitmap>{
        private Context context = null;
        private String imgPath = "";
        private WXMediaMessage msg = null;
        private String title = "";
        private String desc = "";

        public LoadWXMiniTarget(Context context, String imgPath, WXMediaMessage msg, String title, String desc) {
            super();
            this.context = context;
            this.imgPath = imgPath;
            this.msg = msg;
            this.title = title;
            this.desc = desc;
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            TGTToast.showToast(context.getString(R.string.share_failed));
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (resource == null) {
                return;
            }
            try {
                // Scale factor 160 / 120 ≈ 1.33, applied through ImageUtil.scale before
                // compression.
                float sx = 160 / 120f;
                Bitmap bitmap = ImageUtil.scale(resource, sx);
                // Mini-program thumbnails may be up to 125 * 1024 = 128000 bytes, larger than the
                // link thumbnail cap.
                byte[] thumb = ImageUtil.compressToBytes(bitmap, 125 * 1024, Bitmap.CompressFormat.JPEG, Bitmap.Config.ARGB_8888);
                if (null != thumb) {
                    msg.title = title;
                    msg.description = desc;
                    msg.thumbData = thumb;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "miniprogram"+System.currentTimeMillis();
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    mWXHandler.sendReq(req);
                } else {
                    // A null thumbnail restarts the load with the app logo drawable, using a new
                    // target that carries the same message, title and description.
                    GlideUtil.with(context).asBitmap().load(R.drawable.app_logo).into(new LoadWXMiniTarget(context, imgPath, msg, title, desc));
                }
            } catch (Exception e) {
                e.printStackTrace();
                TGTToast.showToast(context.getString(R.string.share_failed));
            }
        }
    }
}
