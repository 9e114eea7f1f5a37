/*
 * Builds and sends share requests for links, images, mini-programs and moment posts through a
 * lazily created singleton that holds a QQ handler (Tencent) and a WX handler (IWXAPI).
 * getInstance must run before any instance method, because it fills the static mContext, both
 * handlers and APP_NAME that every other path reads. Link shares first tag the URL with a numeric
 * `_sharechannel` via appendShareChannel, and the QQ and WX webpage paths also add a gameId via
 * appendGameIdToUrl; missing or unusable images fall back to the bundled raw image copied out by
 * getDefaultLogoUrl. Many entry points store the caller's listener in mUiListener so a later
 * result handler can read it with getShareUIListener and clear it with resetShareUIListener. WX
 * image sends build a thumbnail in an AsyncTask or a Glide callback, and on API 30+ with a high
 * enough WX API level they first save the image on the RxJava io scheduler and pass a FileProvider
 * URI instead of a raw path.
 */
package com.tencent.gamehelper.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.ui.smoba.view.SmobaShareBottomView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tlog.TLog;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {
    private static final String TAG = "ShareUtil";
    /**
     * Activity class opened by name with Intent.setClassName in shareImageToLocalChat and in
     * shareToContacts, shareToFriends and shareToGroup; the SHARE_TYPE extra tells it the target.
     */
    private static String SHARE_CLASS_NAME = "com.tencent.gamehelper.ui.share.ShareToFriendsActivity";

    private static ShareUtil instance = null;
    /**
     * Null until getInstance runs; every WX request in this class, including checkVersionValid,
     * goes through this static handler.
     */
    private static IWXAPI mWXHandler;
    /**
     * Created once in getInstance; every QQ share, QZone publish and QQ mini-app call goes through
     * it.
     */
    private static Tencent mQQHanlder;
    /**
     * Holds only the most recent listener: each entry point that takes one overwrites it,
     * including with null, so an earlier pending listener is lost when a new share starts.
     */
    private IUiListener mUiListener;
    /**
     * Application context taken from GameTools in getInstance; used for resources, cache
     * directories, Glide loads in shareToWeiXin and toasts in DefaultShareListener.
     */
    private static Context mContext;
    /**
     * Static, so the source set through any instance stays until the next setShareSource call;
     * this class only stores and returns it.
     */
    private static ShareSource mShareSource;
    /**
     * Read once from R.string.app_name and passed as "appName" in QQ link and image shares.
     */
    private static String APP_NAME;

    // 微信缩略图大小限制，目前为32K
    private static final int WX_MAX_THUMB_SIZE = 32 * 1024;

    /**
     * Private so the only instance is the one created in getInstance.
     */
    private ShareUtil() {
    }

    /**
     * Glide target that completes a WX mini-program share once the cover bitmap arrives: it fills
     * title, description and thumbnail into the prepared message and sends it to the session
     * scene. It carries every share field so that, when compression fails, it can start a new load
     * of app_logo into a fresh copy of itself with the same message.
     */
    private static class LoadWXMiniTarget extends SimpleTarget<Bitmap> {
        private Context context = null;
        private String imgPath = "";
        private WXMediaMessage msg = null;
        private String title = "";
        private String desc = "";
        private int quality = 100;

        public LoadWXMiniTarget(Context context, String imgPath, WXMediaMessage msg, String title, String desc, int quality) {
            this.context = context;
            this.imgPath = imgPath;
            this.msg = msg;
            this.title = title;
            this.desc = desc;
            this.quality = quality;
        }

        /**
         * A failed cover load only shows the share_failed toast; no request is sent, so the share
         * ends here.
         */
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
                //将图片裁切成WX要求的缩略图比例
                Bitmap thumbBmp = BitmapUtils.cropToAspectRatio(resource, 4f / 3);
                int height = thumbBmp.getHeight();
                int width = thumbBmp.getWidth();
                // Compresses the cropped bitmap to JPEG within 128 * 1000 = 128000 bytes; when
                // this returns null the branch below restarts the load with the app_logo drawable
                // so the share still goes out with a logo thumbnail.
                byte[] bmpBytes = BitmapUtils.getBitmapBytes(thumbBmp,128 * 1000, Bitmap.CompressFormat.JPEG, Bitmap.Config.ARGB_8888);
                if (bmpBytes == null) {
                    // The retry passes quality 100 and the same msg object, so the title,
                    // description and thumbData are set on that message by whichever load
                    // succeeds.
                    GlideUtil.with(context).asBitmap().load(R.drawable.app_logo).into(new LoadWXMiniTarget(context, imgPath, msg, title, desc, 100));
                    return;
                }
                msg.title = title;
                msg.description = desc;
                msg.thumbData = bmpBytes;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Prefix plus current milliseconds gives each request its own transaction tag,
                // telling this send apart from the "webpage" and "img" requests elsewhere in the
                // class.
                req.transaction = "miniprogram" + System.currentTimeMillis();
                req.message = msg;
                // Always the session scene; the caller of shareWXMiniProgram has no way to choose
                // another.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                mWXHandler.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
                TGTToast.showToast(context.getString(R.string.share_failed));
            }
        }
    }

    /**
     * On the first call creates the instance and, in the same guarded step, sets the static
     * context, QQ and WX handlers (the WX handler is also registered under the same app ID) and
     * APP_NAME; later calls only return the stored instance.
     */
    public static synchronized ShareUtil getInstance() {
        if(instance == null) {
            synchronized (ShareUtil.class) {
                if(instance == null) {
                    instance = new ShareUtil();
                    mContext = GameTools.getInstance().getContext();
                    mQQHanlder = Tencent.createInstance("YOUR_QQ_APP_ID", mContext, "com.tencent.gamehelper.pg.qqShare");
                    mWXHandler = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                    mWXHandler.registerApp("YOUR_WX_APP_ID");
                    APP_NAME = mContext.getResources().getString(R.string.app_name);
                }
            }
        }
        return instance;
    }

    // QQ分享
    public void shareLinkToQQ(final Activity activity, final String title, final String description, final String targetUrl, final String imgUrl, final IUiListener uiListener) {
        // Stops with a toast when the QQ package is missing; otherwise tags the URL, fills the QQ
        // link bundle with req_type 1, picks an image and hands everything to shareToQQ with the
        // caller's listener, which is not stored in mUiListener.
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.mobileqq"));
            return;
        }
        String url = appendShareChannel(targetUrl, 3);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", appendGameIdToUrl(url));
        // An empty description makes the title serve as the summary as well.
        if (!TextUtils.isEmpty(description)) {
            params.putString("summary", description);
        } else {
            params.putString("summary", title);
        }
        String imageUrl;
        // Both an empty imgUrl and one rejected by isValidUrl fall back to the default logo path.
        if (TextUtils.isEmpty(imgUrl)) {
            imageUrl = getDefaultLogoUrl();
        } else {
            if (isValidUrl(imgUrl)) {
                imageUrl = imgUrl;
            } else {
                imageUrl = getDefaultLogoUrl();
            }
        }
        // getDefaultLogoUrl returns null when it cannot save its file; the share then ends here
        // with no toast and no listener call.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (imageUrl.startsWith("file://")) {
            imageUrl = imageUrl.replace("file://", "");
        }
        params.putString("imageUrl", imageUrl);
        params.putString("appName", APP_NAME);
        // SDK exceptions are caught, toasted and logged with the URL that carries the channel but
        // not the gameId.
        try {
            mQQHanlder.shareToQQ(activity, params, uiListener);
        } catch (Exception e) {
            TGTToast.showToast("QQ分享组件异");
            TLog.error("shareLinkToQQ", "QQ分享组件异常："+e + "  title = " + title + "  targetUrl = " + url + "  imgUrl = " + imageUrl);
        }
    }

    private boolean isValidUrl(final String url) {
        Pattern p = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        Matcher m = p.matcher(url);
        return m.matches();
    }

    /**
     * 补全url
     */
    private String appendGameIdToUrl(String url) {
        // Returns the URL unchanged when it already has a non-empty gameId parameter; otherwise
        // appends gameId=20004 through the Uri builder.
        String ret = url;
        try {
            if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("gameId"))) {
                // 已经添加过了
                return ret;
            }
            ret = Uri.parse(url).buildUpon().appendQueryParameter("gameId", "20004").build().toString();
        } catch (Exception e) {
            TLog.error("ShareUtil", "" + e);
            return url;
        }
        return ret;
    }

    public static String appendShareChannel(String url, int channel){
        String ret = url;
        try {
            String fragment = "";
            int hashIndex = url.indexOf('#');
            if (hashIndex >= 0) {
                fragment = url.substring(hashIndex);
                ret = url.substring(0, hashIndex);
            }
            if(ret.contains("?")){
                ret += "&";
            }else{
                ret += "?";
            }
            ret += "_sharechannel="+channel + fragment;
        } catch (Exception e) {
            TLog.error("ShareUtil", "" + e);
            return url;
        }
        return ret;
    }

    /**
     * Same checks and bundle as shareLinkToQQ but with channel 4, an image list and shareToQzone;
     * the listener is not stored in mUiListener either.
     */
    public void shareLinkToQZone(Activity activity,String title, String summary, final String targetUrl, ArrayList<String> imgUrlList, final IUiListener uiListener) {
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.mobileqq"));
            return;
        }
        String url = appendShareChannel(targetUrl, 4);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", appendGameIdToUrl(url));
        if (!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary);
        } else {
            params.putString("summary", title);
        }
        // A null or empty list becomes a one-item list holding the default logo; a non-empty
        // caller list is only read, never changed.
        if (imgUrlList == null || imgUrlList.size() == 0) {
            imgUrlList = new ArrayList<>();
            imgUrlList.add(getDefaultLogoUrl());
        }
        ArrayList<String> imgList = new ArrayList<>();
        String imageUrl = "";
        for(String str : imgUrlList) {
            String tmpUrl;
            // Each entry rejected by isValidUrl is swapped for the default logo path, which is
            // fetched at most once per call and reused for later invalid entries.
            if (isValidUrl(str)) {
                tmpUrl = str;
            } else {
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = getDefaultLogoUrl();
                }
                tmpUrl = imageUrl;
            }
            if (tmpUrl.startsWith("file://")) {
                tmpUrl = tmpUrl.replace("file://", "");
            }
            imgList.add(tmpUrl);
        }
        // QZone takes the images as a string list under "imageUrl", where the QQ link share puts a
        // single string.
        params.putStringArrayList("imageUrl", imgList);
        try {
            mQQHanlder.shareToQzone(activity, params, uiListener);
        } catch (Exception e) {
            TGTToast.showToast("QQ分享组件异常");
            TLog.error("shareLinkToQZone", "QQ分享组件异常："+e + "  title = " + title + "  targetUrl = " + url);
        }
    }

    /**
     * Always clears the temp folder under the image cache first. A path ending in ".0" is copied
     * there as "<millis>.jpg" and the copy's path is returned; any other path comes back
     * unchanged. Because of the clearing, a copy made by one call is deleted when the next call
     * runs.
     */
    private String addJpg(String imgUrl){
        String path = DirManager.imageCacheDirectory() + "temp/";
        String genPath = path + System.currentTimeMillis() + ".jpg";
        FileUtil.deleteAllFiles(new File(DirManager.imageCacheDirectory() + "temp"));
        if(imgUrl.endsWith(".0")){
            FileUtil.copyFile(imgUrl, genPath);
            return genPath;
        }
        return imgUrl;
    }

    /**
     * Publishes one local image to QZone with req_type 3 and an empty summary after the ".0"
     * renaming in addJpg. Unlike the other QQ calls, publishToQzone is not inside a try block, so
     * its exceptions reach the caller.
     */
    public void publishImageToQzone(Activity activity, String imgUrl, IUiListener uiListener) {
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.mobileqq"));
            return;
        }
        imgUrl = addJpg(imgUrl);
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", "");
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(imgUrl);
        params.putStringArrayList("imageUrl", imageList);
        mQQHanlder.publishToQzone(activity, params, uiListener);
    }

    /**
     * Sends a local image with req_type 5; cflag selects the QQ target, with shareImageToQQFriends
     * passing 2 and shareImageToQZone passing 1. The listener goes only to the SDK, not into
     * mUiListener.
     */
    public void shareImageToQQ(Activity activity, String imgUrl, int cflag, IUiListener uiListener) {
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.mobileqq"));
            return;
        }
        imgUrl = addJpg(imgUrl);
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName", APP_NAME);
        params.putInt("req_type", 5);
        params.putInt("cflag", cflag);
        try {
            mQQHanlder.shareToQQ(activity, params, uiListener);
        } catch (Exception e) {
            TGTToast.showToast("QQ分享组件异常");
            TLog.error("shareImageToQQ", "QQ分享组件异常："+e+"  imgUrl = " + imgUrl);
        }
    }

    /**
     * Only stores the listener; nothing is downloaded here.
     */
    public void downloadImageToLocal(IUiListener uiListener){
        this.mUiListener = uiListener;
    }

    // 微信分享
    public void startWXMiniApp(String userName, String path, int miniprogramType) {
        // Opens a WX mini-program page directly through the WX handler, with no install check and
        // no listener.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        mWXHandler.sendReq(req);
    }

    /**
     * Builds "opensdk_ext_data" JSON for QQ's common channel API, mapping miniAppVersion 3 to "0",
     * 1 to "2", 0 to "1" and any other value to an empty string. It always returns 0 without
     * waiting for the result; only onError in the listener below does anything, logging the launch
     * parameters and the error code.
     */
    public int startQQMiniApp(final Activity activity, final String miniAppId, final String miniAppPath, final int miniAppVersion) {
        Bundle bundle = new Bundle();
        bundle.putInt("src_id", 3008);
        JSONObject jsonObject = new JSONObject();
        try {
            String miniappVerType = "";
            if(miniAppVersion == 3){
                miniappVerType = "0";
            }else if(miniAppVersion == 1){
                miniappVerType = "2";
            }else if(miniAppVersion == 0){
                miniappVerType = "1";
            }
            jsonObject.put("miniAppVersion", miniappVerType);
            jsonObject.put("miniAppId", miniAppId);
            jsonObject.put("miniAppPath", miniAppPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("opensdk_ext_data", jsonObject.toString());
        mQQHanlder.callCommonChannelApi(activity, bundle, new IUiListener() {
            @Override
            public void onComplete(Object response) {

            }

            @Override
            public void onError(UiError e) {
                TLog.errorFormat("startMiniApp", " 小程序拉起错误 miniAppId = %s, miniAppPath = %s, miniAppVersion = %s, errorCode = %d", miniAppId, miniAppPath, miniAppVersion, e.errorCode);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int warning) {

            }
        });
        return 0;
    }

    public void shareQQMiniApp(final Activity activity, final String title, final String description, final String targetUrl, final String imgUrl,
                               final String miniAppId, final String miniAppPath, final int miniProgramType, final IUiListener uiListener) {
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.mobileqq"));
            return;
        }
        // Stored for later lookup and also passed to shareToQQ below, so this listener is
        // reachable both ways.
        mUiListener = uiListener;
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", description);
        // Title, summary, URL and image go in as given: no channel tag, gameId, summary fallback
        // or default image is applied on this path.
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imgUrl);
        params.putString("mini_program_appid", miniAppId);
        params.putString("mini_program_path", miniAppPath);
        // Program type 1 stays "1", 2 becomes "4", and every other value, including 0, sends "3".
        String miniProgramTypeStr = "3";
        if(miniProgramType == 1){
            miniProgramTypeStr = "1";
        }else if(miniProgramType == 2){
            miniProgramTypeStr = "4";
        }
        params.putString("mini_program_type", miniProgramTypeStr);
        params.putInt("req_type", 7);
        try {
            mQQHanlder.shareToQQ(activity, params, uiListener);
        } catch (Exception e) {
            TGTToast.showToast("QQ分享组件异常");
            TLog.error("shareQQMiniApp", "QQ分享组件异常："+e);
        }
    }

    // 微信分享小程序
    public void shareWXMiniProgram(final Activity activity, String webpageUrl, String userName, String path, String title, String description, String imgUrl,
                                   int miniprogramType, IUiListener uiListener) {
        // The listener is stored before the install check, so it replaces any earlier listener
        // even when the share stops on a missing WX app.
        mUiListener = uiListener;
        if (!Util.isAppIntalled("com.tencent.mm")) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.mm"));
            return;
        }
        // 初始化一个WXMiniProgramObject，填写url
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        miniProgramObj.miniprogramType = miniprogramType;
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"

        // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

        // The share is finished asynchronously by LoadWXMiniTarget once Glide delivers the cover;
        // title and description travel with the target instead of being set on msg here.
        GlideUtil.with(activity).asBitmap().load(imgUrl).into(new LoadWXMiniTarget(activity, imgUrl, msg, title, description, 100));
    }

    /**
     * Every call reads R.raw.app_share into memory and rewrites share_default_logo_new.png in the
     * chosen cache directory, returning its absolute path, or null when FileUtil.saveByteToFile
     * reports failure; QQ and QZone shares call it once per share and may call it more than once
     * when images are rejected.
     */
    @SuppressLint("NewApi")
    public String getDefaultLogoUrl(){
        String path = "";
        // The internal cache is used only when external storage is not mounted and the device is
        // at FROYO or below or has removable storage. Otherwise the external cache is used, or
        // the internal cache when that is null. The FROYO check short-circuits before
        // isExternalStorageRemovable, which exists only from API 9, hence the lint suppression.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO || Environment.isExternalStorageRemovable())) {
            path = mContext.getCacheDir().getPath();
        } else {
            File dir = mContext.getExternalCacheDir();
            if (dir != null) {
                path = dir.getPath();
            } else {
                path = mContext.getCacheDir().getPath();
            }
        }
        String uri = path + File.separator + "share_default_logo_new.png";
        File destFile = new File(uri);
        InputStream is = mContext.getResources().openRawResource(R.raw.app_share);
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Reads in 1024-byte chunks; on an IOException the trace is printed and whatever bytes
            // were read so far are still written to the file.
            while((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
        }catch(IOException e) {
            e.printStackTrace();
        }finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean isSave = FileUtil.saveByteToFile(baos.toByteArray(), path + File.separator + "share_default_logo_new.png");
        if(isSave) {
            return destFile.getAbsolutePath();
        }else{
            return null;
        }
    }

    /**
     * 分享链接到微信
     */
    private void shareToWeiXin(String title, String description, String targetUrl, String imgUrl, int scene, final Integer... cflag){
        // After the install check, builds a webpage message with the gameId-tagged URL and title
        // and description (description falls back to title), then loads imgUrl with Glide as a
        // file; the thumbnail is prepared in loadFile and the request is sent from there, so
        // nothing is sent if neither the image nor the fallback yields a small enough thumbnail.
        if (!Util.isAppIntalled("com.tencent.mm")) {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.mm"));
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = appendGameIdToUrl(targetUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (!TextUtils.isEmpty(description)) {
            msg.description = description;
        } else {
            msg.description = title;
        }
        // The title is replaced by the description only when scene equals 1 and the first cflag is
        // 1; shareToWeiXinQuan is the only shown caller that passes a cflag.
        if (scene == 1) {
            if (cflag != null && cflag.length >= 1 && cflag[0] == 1) {
                msg.title = description;
            }
        }
        TLog.info(TAG, "url = " + targetUrl + " imgPath = " + imgUrl);
        // On success the downloaded file is read and recompressed; on failure the bundled
        // app_share resource is used as the thumbnail source with isFallBack true.
        GlideUtil.with(mContext).asFile().load(imgUrl).into(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                 FileInputStream fileInputStream = null;
                 try {
                    fileInputStream = new FileInputStream(resource);
                 } catch (FileNotFoundException e) {
                     e.printStackTrace();
                 }
                 loadFile(fileInputStream, resource.getPath(), false);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                TLog.info(TAG, "onLoadFailed url = " + targetUrl + " imgPath = " + imgUrl);
                InputStream is = mContext.getResources().openRawResource(R.raw.app_share);
                loadFile(is, "", true);
            }
            // Reads the whole stream into memory, then, for a real file with a path, decodes that
            // file in RGB_565 and replaces the bytes with a JPEG compressed toward maxSize. Only
            // results shorter than maxSize are sent; a larger file result retries once through
            // onLoadFailed with the raw resource, and a larger fallback result ends silently. The
            // raw resource stream is not a FileInputStream, so its bytes are sent as they are,
            // without recompression.
            private void loadFile(InputStream is, String filePath, boolean isFallBack) {
                byte[] buffer = new byte[1024];
                int len = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    is.close();
                    byte[] data = baos.toByteArray();
                    // 30 * 1000 = 30000 bytes, a little under the 32768-byte WX_MAX_THUMB_SIZE
                    // used for image shares. Example: a file that compresses to 45000 bytes goes
                    // to the fallback; one at 20000 bytes is sent.
                    int maxSize = 30 * 1000;
                    TLog.info(TAG, "bytes.length = " + data.length +" maxSize = "+maxSize);

                    if(is instanceof FileInputStream && !TextUtils.isEmpty(filePath)) {
                        Bitmap bitmap = BitmapUtils.decodeFile(filePath, Bitmap.Config.RGB_565);
                        data = BitmapUtils.getBitmapBytes(bitmap, maxSize, Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);
                    }
                    if(data.length < maxSize) {

                    }else{
                        if(!isFallBack) {
                            onLoadFailed(null);
                        }
                        return;
                    }
                    msg.thumbData = data;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The "webpage" prefix and milliseconds give this request its own transaction
                    // tag.
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = scene;
                    mWXHandler.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    TGTToast.showToast(mContext, mContext.getString(R.string.share_failed), 0);
                } finally {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void shareToWeiXinFriends(String title, String description, String targetUrl, String imgUrl, IUiListener uiListener) {
        // Channel 1, session scene and no cflag, so the timeline title swap in shareToWeiXin never
        // applies here.
        this.mUiListener = uiListener;
        shareToWeiXin(title, description, appendShareChannel(targetUrl, 1), imgUrl, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToWeiXinQuan(String title, String description, String targetUrl, String imgUrl, final Integer cflag, IUiListener uiListener) {
        // Channel 2 and the timeline scene; cflag is passed on as the single vararg that
        // shareToWeiXin checks for the title swap.
        this.mUiListener = uiListener;
        shareToWeiXin(title, description, appendShareChannel(targetUrl, 2), imgUrl, SendMessageToWX.Req.WXSceneTimeline, cflag);
    }

    public boolean checkVersionValid(){
        // True only when the installed WX app reports an API level of at least 0x27000D00;
        // shareImageToWeixin needs this and checkAndroidNotBelowN both true to take the
        // FileProvider path.
        if(mWXHandler.getWXAppSupportAPI() >= 0x27000D00){
            return true;
        }else {
            return false;
        }
    }

    public IUiListener getShareUIListener() {
        // Returns the last listener stored by any share entry point, or null after
        // resetShareUIListener or a share started with a null listener.
        return mUiListener;
    }

    public void resetShareUIListener() {
        // Clears the stored listener so a later lookup finds no listener for a share that has
        // already ended.
        mUiListener = null;
    }

    public Tencent getTencent() {
        // Same static QQ handler that the share methods use; null before getInstance has run.
        return mQQHanlder;
    }

    public IWXAPI getWeiXin() {
        // Same static WX handler that the share methods use; null before getInstance has run.
        return mWXHandler;
    }

    public void setShareSource(ShareSource source) {
        // Static, so this overwrites the source for every holder of the singleton.
        mShareSource = source;
    }

    public ShareSource getShareSource() {
        return mShareSource;
    }

    public void shareToMoment(Activity context,String edittext,String path, Bundle bundle,IUiListener mUIListener){
        // The listener is stored before both checks, so it replaces the previous one even when
        // posting is refused. bundle must not be null here, as containsKey is called on it
        // directly.
        this.mUiListener = mUIListener;
        if(!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true)){
            return;
        }
        if(GameAuthChecker.checkShareBlocked(true)){
            return;
        }

        // May rewrite the bundle's momentButton with channel 8 before the JSON is built.
        String data = getMomentButtonPublishData(edittext,path,bundle);
        // A bundle with "groupInfo" posts with type 7 and passes that group info; any other bundle
        // posts with type 1 and no group info.
        if (bundle.containsKey("groupInfo")) {
            String groupInfo = bundle.getString("groupInfo");
            PGProtocol.getMomentProtocol().shareToMoment(context, true, 7, data, groupInfo);
        } else {
            PGProtocol.getMomentProtocol().shareToMoment(context, true, 1, data, null);
        }
    }

    /**
     * For a momentButton JSON whose type is 10003 or 10009, tags its "uri" with channel 8 and
     * writes the new JSON back into the caller's bundle. The result holds every other bundle key
     * plus "icon", "summary" and "button", where "button" is the momentButton JSON as a string,
     * not a nested object.
     */
    public static String getMomentButtonPublishData(String summary, String icon, Bundle bundle) {
        if(bundle != null) {
            String buttonJson = bundle.getString("momentButton");
            if(buttonJson != null) {
                try {
                    JSONObject buttonObject = new JSONObject(buttonJson);
                    int type = buttonObject.optInt("type");
                    if(type == 10003 || type == 10009) {
                        // optString gives "" for a missing uri, so it becomes "?_sharechannel=8".
                        buttonObject.put("uri", ShareUtil.appendShareChannel(buttonObject.optString("uri"), 8));
                        buttonJson = buttonObject.toString();
                        bundle.putString("momentButton", buttonJson);
                    }
                }
                catch(JSONException e) {
                    e.printStackTrace();
                    bundle.putString("momentButton", buttonJson);
                }
            }
        }

        JSONObject result = new JSONObject();
        try {
            if(bundle != null && bundle.keySet() != null) {
                for (String key : bundle.keySet()) {
                    if(!"momentButton".equals(key)) {
                        // org.json's put removes the key when the value is null, so a null bundle
                        // entry, or a null icon or summary below, leaves that key out of the
                        // result.
                        result.put(key, bundle.get(key));
                    }
                }
            }

            // With no bundle the button is an empty string, not a missing key.
            String button = bundle != null ? bundle.getString("momentButton") : "";
            result.put("icon", icon);
            result.put("summary", summary);
            result.put("button", button);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    public void shareVideoUrlToMoment(Context context,String videoUrl, String coverUrl, int vid, int duration, IUiListener mUIListener){
        // Only the level check runs here; the share-block check used by shareToMoment is not
        // applied. The video fields are posted as moment type 5.
        this.mUiListener = mUIListener;
        if(!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true)){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoUrl", videoUrl);
            jsonObject.put("coverUrl", coverUrl);
            jsonObject.put("vid", vid);
            jsonObject.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PGProtocol.getMomentProtocol().shareToMoment(context, true, 5, jsonObject.toString(), null);
    }

    public void shareForwardMoment(Context context, FeedItem item) {
        // Delegates directly, without storing a listener or running any check.
        PGProtocol.getMomentProtocol().shareForwardMoment(context, item);
    }

    public void shareWXMiniProgram(Activity activity, WXMiniAppShareInfo shareInfo, IUiListener uiListener) {
        // A null shareInfo returns before the listener is stored, so the previous listener stays.
        if (shareInfo == null) {
            return;
        }
        mUiListener = uiListener;
        // The program type comes from ShareConst, not from the caller, and the source is marked as
        // WX mini-app before the share starts.
        ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP);
        ShareUtil.getInstance().shareWXMiniProgram(activity, shareInfo.webPageUrl, shareInfo.userName, shareInfo.path,
            shareInfo.title, shareInfo.summray, shareInfo.shareImgPath, ShareConst.getMiniAppProgramType(), mUiListener);
    }

    /**
     * Friends share without a listener passes null, which also clears any stored listener; target
     * 6.
     */
    public void shareImageToFriends(Activity activity, String filePath, Bundle extras, long roleId){
        shareImageToFriends(activity, filePath, extras, roleId, null);
    }
    public void shareImageToFriends(Activity activity, String filePath, Bundle extras, long roleId, IUiListener uiListener) {
        shareImageToLocalChat(activity, extras, filePath, roleId, 6, uiListener);
    }

    /**
     * Group share without a listener, passing null on; target 7.
     */
    public void shareImageToGroup(Activity activity, String filePath, Bundle extras, long roleId){
        shareImageToGroup(activity, filePath, extras, roleId, null);
    }
    public void shareImageToGroup(Activity activity, String filePath, Bundle extras, long roleId, IUiListener uiListener) {
        shareImageToLocalChat(activity, extras, filePath, roleId, 7, uiListener);
    }

    /**
     * Contacts share without a listener, passing null on; target 5.
     */
    public void shareImageToContacts(Activity activity, String filePath, Bundle extras, long roleId) {
        shareImageToContacts(activity, filePath, extras, roleId, null);
    }

    public void shareImageToContacts(Activity activity, String filePath, Bundle extras, long roleId, IUiListener uiListener) {
        shareImageToLocalChat(activity, extras, filePath, roleId, 5, uiListener);
    }

    /**
     * Opens the in-app share activity with the image path, data type 1 and the given target and
     * role id. A non-null extras bundle is modified in place, so the caller's bundle gains these
     * keys.
     */
    private void shareImageToLocalChat(Context context, Bundle extras, String imagePath, long roleId,int shareTarget, IUiListener uiListener) {
        mUiListener = uiListener;
        Intent intent = new Intent();
        intent.setClassName(context, SHARE_CLASS_NAME);
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("KEY_SHARE_IMG_URL", imagePath);
        extras.putInt("KEY_SHARE_DATA_TYPE", 1);
        intent.putExtra("KEY_SHARE_BUNDLE", extras);
        intent.putExtra("SHARE_TYPE", shareTarget);
        intent.putExtra("SHARE_ROLEID", roleId);
        context.startActivity(intent);
    }

    public void shareImageToMoment(Activity activity, List<String> imgList, Bundle bundle, IUiListener mUIListener) {
        shareImageToMoment(activity,imgList,bundle,true, mUIListener);
    }

    /**
     * Refuses when image sharing is blocked or the level check fails, after storing the listener.
     * With a null or empty list nothing, not even the bundle keys, goes into the JSON, so "{}" is
     * still posted as type 0.
     */
    public void shareImageToMoment(Activity activity, List<String> imgList, Bundle bundle,boolean isShowInMoment, IUiListener mUIListener) {
        mUiListener = mUIListener;
        if(GameAuthChecker.checkImageShareBlocked(true)){
            return;
        }
        if(!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true)){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray images = new JSONArray();

        if(imgList != null && imgList.size() > 0){
            for(int i=0;i<imgList.size();++i){
                images.put(imgList.get(i));
            }

            try {
                if(bundle != null && bundle.keySet() != null) {
                    for(String key : bundle.keySet()) {
                        // Bundle keys are copied first, so a bundle key named "images" is
                        // overwritten by the list.
                        jsonObject.put(key, bundle.get(key));
                    }
                }
                jsonObject.put("images", images);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PGProtocol.getMomentProtocol().shareToMoment(activity,isShowInMoment, 0, jsonObject.toString(), null);
    }

    public void shareImageToQQFriends(Activity activity, String imgUrl) {
        // Wraps the call with a DefaultShareListener, so the only visible reaction is its
        // onWarning toast.
        shareImageToQQFriends(activity, imgUrl, new DefaultShareListener());
    }

    public void shareImageToQQFriends(Activity activity, String imgUrl, IUiListener uiListener) {
        shareImageToQQ(activity, imgUrl, 2, uiListener);
    }

    public void shareImageToQZone(Activity activity, String imgUrl) {
        // Same default listener as the QQ friends overload; the QZone target is chosen by cflag 1
        // in shareImageToQQ.
        shareImageToQZone(activity, imgUrl, new DefaultShareListener());
    }

    public void shareImageToQZone(Activity activity, String imgUrl, IUiListener uiListener) {
        shareImageToQQ(activity, imgUrl, 1, uiListener);
    }

    public void shareImageToWxFriend(String imgUrl) {
        // Passes a null listener, which clears whatever mUiListener held.
        shareImageToWxFriend(imgUrl, null);
    }

    public void shareImageToWxFriend(String imgUrl, IUiListener uiListener) {
        shareImageToWeixin(imgUrl, SendMessageToWX.Req.WXSceneSession, uiListener);
    }

    public void shareImageToWxQuan(String imgUrl) {
        // Passes a null listener, which clears whatever mUiListener held.
        shareImageToWxQuan(imgUrl, null);
    }

    public void shareImageToWxQuan(String imgUrl, IUiListener uiListener) {
        shareImageToWeixin(imgUrl, SendMessageToWX.Req.WXSceneTimeline, uiListener);
    }

    /**
     * 分享图片到微信
     *
     * @param scene   SendMessageToWX.Req.WXSceneSession:微信会话,    SendMessageToWX.Req.WXSceneTimeline:朋友圈
     */
    private void shareImageToWeixin(final String imgPath, final int scene, IUiListener uiListener) {
        // Stored even when the path is empty and the method returns below.
        mUiListener = uiListener;

        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        // The background step decodes the file and compresses a JPEG thumbnail within 32768 bytes;
        // a decode or compression failure leaves the thumbnail null and the send still happens
        // with no thumbnail. onPostExecute then runs on the main thread and picks the send path.
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                byte[] thumbByte = null;
                try {
                    //获得图片并压缩
                    Bitmap img = BitmapFactory.decodeFile(imgPath);
                    //因为不能使用原图作为缩略图,所以要缩小一下
                    int w = img.getWidth();
                    int h = img.getHeight();
                    thumbByte = BitmapUtils.getBitmapBytes(img, WX_MAX_THUMB_SIZE, Bitmap.CompressFormat.JPEG, Bitmap.Config.ARGB_8888);
                    img.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return thumbByte;
            }

            @Override
            protected void onPostExecute(byte[] thumbData) {
                super.onPostExecute(thumbData);

                // On this path the full image is decoded again on the main thread and saved
                // through sendImageToWeiXinOs11; otherwise the raw file path goes into
                // WXImageObject.
                if(checkVersionValid() && checkAndroidNotBelowN()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    sendImageToWeiXinOs11(bitmap, scene, thumbData);
                }else{
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.imagePath = imgPath;
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    msg.thumbData = thumbData;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The "img" prefix and milliseconds tag the request; the same prefix is used
                    // in sendImageToWeiXinOs11.
                    req.transaction = "img" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = scene;
                    mWXHandler.sendReq(req);
                }
            }
        }.execute();
    }

    /**
     * Does nothing when the bitmap or mContext is null. Otherwise saves the bitmap with
     * bitmapSaveFile on the io scheduler, then on the main thread builds a message whose image
     * path is a FileProvider URI readable by the WX package and sends it; save errors are logged
     * and toasted.
     */
    public void sendImageToWeiXinOs11(final Bitmap bitmap, final int scene, final byte[] thumbData) {
        if(bitmap == null){
            return;
        }
        if(mContext == null){
            return;
        }
        bitmapSaveFile(mContext, bitmap).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                String url = getFileUri(mContext, file);
                WXImageObject imgObj = new WXImageObject();
                imgObj.setImagePath(url);
                WXMediaMessage msg = new WXMediaMessage(imgObj);
                // The bitmap is recycled once it has been written, so the caller must not use it
                // afterwards.
                bitmap.recycle();
                msg.thumbData = thumbData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "img" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                mWXHandler.sendReq(req);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                TLog.error(TAG, "sendImageToWeiXinOs11 failed: " + throwable);
                TGTToast.showToast(mContext.getString(R.string.share_failed));
            }
        });
    }



    /**
     * Report name of a ShareAction value ("shareInfo", "shareMatch"...), or "NULL" for an unknown
     * value.
     */
    public static String getActionName(int action) {
        // Linear scan: 3 gives "shareMatch", and both 0 and an unknown value such as 99 give
        // "NULL".
        for (ShareAction shareAction : ShareAction.values()) {
            if (shareAction.getValue() == action) {
                return shareAction.getName();
            }
        }
        return ShareAction.SHARE_ACTION_NULL.getName();
    }

    /**
     * Writes the bitmap as a JPEG compressed to at most maxSize bytes into the persistent picture
     * folder and returns its path, or null when there is no bitmap or it cannot be written.
     */
    public static String saveToFile(Bitmap bitmap, int maxSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The file is named by the current milliseconds, so two saves in the same millisecond
        // would use the same file name.
        File file = new File(DirManager.persistentPicDirectory(), System.currentTimeMillis() + ".jpg");
        String filePath = file.getAbsolutePath();
        // Compression keeps the bitmap's own config; when saveBytes reports failure the method
        // returns null.
        byte[] bytes = BitmapUtils.getBitmapBytes(bitmap, maxSize, Bitmap.CompressFormat.JPEG, bitmap.getConfig());
        if (!BitmapUtils.saveBytes(bytes, filePath)) {
            return null;
        }
        return filePath;
    }

    /**
     * saveToFile with a 2 MB limit.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        // 2097152 is 2 × 1024 × 1024 bytes.
        return saveToFile(bitmap, 2097152);
    }

    /**
     * Returns a new bitmap: the given one with the share footer (QR code bar) drawn under it, the
     * footer overlapping its bottom edge by the footer's offset. The given bitmap is not changed;
     * null or recycled input is returned as it is.
     */
    public static Bitmap addBottomShareBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The footer height depends on the image width and the overlap is derived from that
        // height, both through the view's static helpers.
        int viewHeight = SmobaShareBottomView.getShareHeight(context, width);
        int viewOffset = SmobaShareBottomView.getShareOffset(viewHeight);
        SmobaShareBottomView bottomView =
                new SmobaShareBottomView(context);
        bottomView.setBackgroundColor(Color.TRANSPARENT);
        // The view is never attached to a window, so it is measured and laid out by hand at
        // exactly width × viewHeight; without this, draw would have no size to draw into.
        bottomView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
        bottomView.layout(0, 0, width, viewHeight);

        // Example: a 1080 × 1920 image with viewHeight 300 and viewOffset 40 gives a 1080 × 2180
        // result.
        Bitmap result = Bitmap.createBitmap(width, height + viewHeight - viewOffset, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White fill under everything, since the footer view's own background is transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Moves the origin so the footer's top sits viewOffset pixels above the original bottom
        // edge, overlapping it.
        canvas.translate(0, height - viewOffset);
        bottomView.draw(canvas);
        return result;
    }

    /**
     * Cold Observable: each subscription writes a new "img_<millis>.jpg" in the shareData folder
     * of the external files directory and emits that one file, working on Schedulers.io. Every run
     * first deletes the files already in that folder, so a file emitted by an earlier call is gone
     * once a new save starts.
     */
    public static Observable<File> bitmapSaveFile(@NonNull final Context context, @NonNull final Bitmap bitmap) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                final String filename = "img_" + System.currentTimeMillis()+".jpg";
                OutputStream outputStream = null;
                try {
                    File appDir = new File(context.getExternalFilesDir(null), "shareData");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }else {
                        File[] array_of_file = appDir.listFiles();
                        for (File aFile : array_of_file) {
                            if(aFile.isFile()) {
                                aFile.delete();
                            }
                        }
                    }
                    File file = new File(appDir, filename);

                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    // JPEG quality 90; the file is flushed before being emitted so the reader sees
                    // complete data.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    emitter.onNext(file);
                    emitter.onComplete();

                } catch (IOException ioE) {
                    // IOExceptions go to onError; other exceptions thrown inside subscribe are
                    // passed to onError by Observable.create, so sendImageToWeiXinOs11's error
                    // consumer handles both.
                    emitter.onError(ioE);
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        Log.e("ShareUtil", "Failed to close OutputStream.");
                    }
                }

            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 获取文件URI
     */
    public String getFileUri(Context context, File file) {
        // Returns null for a null or missing file; otherwise returns a content URI built with the
        // wechatShare FileProvider authority, after granting the "com.tencent.mm" package read
        // access to it.
        if (file == null || !file.exists()) {
            return null;
        }
        Uri fileUri = FileProvider.getUriForFile(context, "com.tencent.gamehelper.pg.wechatShare", file);
        context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return fileUri.toString();
    }

    public boolean checkAndroidNotBelowN(){
        // True only when SDK_INT is 30 or higher.
        return Build.VERSION.SDK_INT >= 30 ? true : false;
    }

    public void _onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Only request codes 10103 and 10104 are forwarded to the Tencent SDK so it can call the
        // listener; every other result is ignored here.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    public void shareToContacts(Activity activity, String title, String description, String url, String imgUrl, Bundle bundle, long roleId, IUiListener uiListener) {
        // All three chat link shares tag the URL with channel 5; the targets differ only in
        // SHARE_TYPE (5 here, 6 for friends, 7 for group).
        url = appendShareChannel(url, 5);
        this.mUiListener = uiListener;
        Intent intent = new Intent();
        intent.setClassName(activity, SHARE_CLASS_NAME);
        // A non-null bundle is changed in place; unlike shareImageToLocalChat, no
        // KEY_SHARE_DATA_TYPE is put.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("KEY_SHARE_TITLE", title);
        bundle.putString("KEY_SHARE_SUMMARY", description);
        bundle.putString("KEY_SHARE_LINK", url);
        bundle.putString("KEY_SHARE_IMG_URL", imgUrl);
        intent.putExtra("KEY_SHARE_BUNDLE", bundle);
        intent.putExtra("SHARE_TYPE", 5);
        intent.putExtra("SHARE_ROLEID", roleId);
        activity.startActivity(intent);
    }

    public void shareToFriends(Activity activity, String title, String description, String url, String imgUrl, Bundle bundle, long roleId, IUiListener uiListener) {
        // Same as shareToContacts except for SHARE_TYPE 6.
        url = appendShareChannel(url, 5);
        this.mUiListener = uiListener;
        Intent intent = new Intent();
        intent.setClassName(activity, SHARE_CLASS_NAME);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("KEY_SHARE_TITLE", title);
        bundle.putString("KEY_SHARE_SUMMARY", description);
        bundle.putString("KEY_SHARE_LINK", url);
        bundle.putString("KEY_SHARE_IMG_URL", imgUrl);
        intent.putExtra("KEY_SHARE_BUNDLE", bundle);
        intent.putExtra("SHARE_TYPE", 6);
        intent.putExtra("SHARE_ROLEID", roleId);
        activity.startActivity(intent);
    }

    public void shareToGroup(Activity activity, String title, String description, String url, String imgUrl, Bundle bundle, long roleId, IUiListener uiListener) {
        // Same as shareToContacts except for SHARE_TYPE 7.
        url = appendShareChannel(url, 5);
        this.mUiListener = uiListener;
        Intent intent = new Intent();
        intent.setClassName(activity, SHARE_CLASS_NAME);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("KEY_SHARE_TITLE", title);
        bundle.putString("KEY_SHARE_SUMMARY", description);
        bundle.putString("KEY_SHARE_LINK", url);
        bundle.putString("KEY_SHARE_IMG_URL", imgUrl);
        intent.putExtra("KEY_SHARE_BUNDLE", bundle);
        intent.putExtra("SHARE_TYPE", 7);
        intent.putExtra("SHARE_ROLEID", roleId);
        activity.startActivity(intent);
    }
    /**
     * Share targets with fixed numeric values 0 to 11; valueOf(int) maps each number to its
     * constant and returns null for any other number, beside the enum's own valueOf(String).
     */
    public enum ShareSource {
        SHARE_SOURCE_NULL(0),
        SHARE_SOURCE_WX(1),
        SHARE_SOURCE_PYQ(2),
        SHARE_SOURCE_QQ(3),
        SHARE_SOURCE_QZONE(4),
        SHARE_SOURCE_CONTACT(5),
        SHARE_SOURCE_FRIENDS(6),
        SHARE_SOURCE_GROUP(7),
        SHARE_SOURCE_MOMENT(8),
        //打开黑市的组件分享统计
        SHARE_SOURCE_OPEN_BLACK_GROUP(9),
        SHARE_SOURCE_WX_MINI_APP(10),
        //QQ小程序分享
        SHARE_SOURCE_QQ_MINI_APP(11)
        ;

        private int value;

        ShareSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ShareSource valueOf(int value) {
            switch (value) {
                case 0:
                    return SHARE_SOURCE_NULL;
                case 1:
                    return SHARE_SOURCE_WX;
                case 2:
                    return SHARE_SOURCE_PYQ;
                case 3:
                    return SHARE_SOURCE_QQ;
                case 4:
                    return SHARE_SOURCE_QZONE;
                case 5:
                    return SHARE_SOURCE_CONTACT;
                case 6:
                    return SHARE_SOURCE_FRIENDS;
                case 7:
                    return SHARE_SOURCE_GROUP;
                case 8:
                    return SHARE_SOURCE_MOMENT;
                case 9:
                    return SHARE_SOURCE_OPEN_BLACK_GROUP;
                case 10:
                    return SHARE_SOURCE_WX_MINI_APP;
                case 11:
                    return SHARE_SOURCE_QQ_MINI_APP;
                default:
                    return null;
            }
        }
    }

    /**
     * Action codes 0 to 20 paired with the names getActionName returns.
     */
    public enum ShareAction {
        SHARE_ACTION_NULL(0, "NULL"),
        SHARE_ACTION_INFO(1, "shareInfo"),
        SHARE_ACTION_VIDEO(2, "shareVideo"),
        SHARE_ACTION_BATTLE(3, "shareMatch"),
        SHARE_ACTION_WEB(4, "shareH5"),
        SHARE_ACTION_TOPIC(5, "shareTopic"),
        SHARE_ACTION_USER_INFO(6, "shareUserInfo"),
        SHARE_ACTION_IMAGE(7, "shareImage"),
        SHARE_ACTION_BLACK_SHOP(8, "shareBlackShop"),
        SHARE_ACTION_APP(9, "shareApp"),
        SHARE_ACTION_GUN_INFO(10, "shareGunInfo"),
        SHARE_ACTION_SENSE(11, "shareSense"),
        SHARE_ACTION_COLUMN(12, "shareColumn"),
        SHARE_ACTION_FRIEND_INTER(13, "shareFriendInter"),
        SHARE_ACTION_OASIS(14, "shareOasis"),
        SHARE_ACTION_RECHARGE_RANK(15, "shareRechargeRank"),
        SHARE_ACTION_NEWS_RANK(16, "shareNewsRank"),
        SHARE_ACTION_ACHIEVEMENT(17, "shareAchievement"),
        SHARE_ACTION_ASSETS(18, "shareAssets"),
        SHARE_ACTION_MOMENT_VIDEO(19, "shareMomentVideo"),
        SHARE_ACTION_MOMENT(20, "shareMoment");

        private int value;
        private String name;

        ShareAction(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Inner, non-static listener, so it can only be created from a ShareUtil instance; only
     * onWarning acts, showing a toast through the static mContext.
     */
    public class DefaultShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int warning) {
            TGTToast.showToast(mContext, "请授权手Q访问分享的文件的读取权限!", 0);
        }
    }

}
