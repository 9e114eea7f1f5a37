/*
 * Wraps the Tencent QQ open SDK to share links, local images, QZone posts and QQ mini programs,
 * and to launch mini programs directly. The first getInstance call builds one Tencent handler from
 * the configured app id and caches the application context and app name for all later calls. Each
 * share method first checks that the QQ app is installed, then fills an SDK parameter Bundle keyed
 * by req_type and calls the handler. When the caller passes no listener, DefaultShareListener is
 * used, except in shareLinkToQQ. Most SDK calls catch exceptions and turn them into a toast and a
 * log line.
 */
package com.tencent.gamehelper.ui.share.shareinternal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.SDKConfig;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tlog.TLog;

import java.io.File;
import java.util.ArrayList;

public class QQShareTools {
    private static final String TAG = "QQShare";
    private static Context mContext;
    private static String APP_NAME;
    private static Tencent mQQHandler;
    private static QQShareTools sInstance;

    private QQShareTools() {
    }

    /**
     * Double-checked creation: the handler, context and app name are set only once, inside the
     * same block that creates the instance.
     */
    public static synchronized QQShareTools getInstance() {
        if (sInstance == null) {
            synchronized (QQShareTools.class) {
                if (sInstance == null) {
                    sInstance = new QQShareTools();
                    mContext = GameTools.getInstance().getContext();
                    mQQHandler = Tencent.createInstance(SDKConfig.getQQAppId(), mContext, "com.tencent.gamehelper.pg.qqShare");
                    APP_NAME = mContext.getResources().getString(R.string.app_name);
                }
            }
        }
        return sInstance;
    }

    /**
     * Default callback used when a caller passes a null listener; it is a per-instance field
     * created along with the singleton.
     */
    private IUiListener mUiListener = new DefaultShareListener();

    /**
     * Reports the SDK outcome as toasts: a success or failure message, nothing on cancel, and on a
     * warning a prompt asking the user to let QQ read the shared file.
     */
    public class DefaultShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            TGTToast.showToast(mContext, mContext.getString(R.string.share_succeeded), 0);
        }

        @Override
        public void onError(UiError uiError) {
            TGTToast.showToast(mContext, mContext.getString(R.string.share_failed), 0);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {
            TGTToast.showToast(mContext, "请授权手Q访问分享的文件的读取权限!", 0);
        }
    }

    /**
     * 分享链接到QQ
     *
     * @param activity  分享的Activity或者Fragment
     * @param title     分享链接的标题
     * @param summary   分享链接的描述
     * @param targetUrl 点击跳转的目标链接
     * @param imgUrl    分享的图片
     */
    public void shareLinkToQQ(Activity activity, String title, String summary, String targetUrl, String imgUrl, IUiListener listener) {
        // 未安装QQ
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(mContext, mContext.getString(R.string.share_no_qq), 0);
            return;
        }
        targetUrl = ShareTools.appendShareChannel(targetUrl, 3);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("targetUrl", ShareTools.appendGameIdToUrl(targetUrl));
        // QQ always gets a summary here: when none is given, the title is used in its place.
        if (!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary);
        } else {
            params.putString("summary", title);
        }
        // Empty or regex-rejected image URLs are replaced by the bundled logo, which
        // getDefaultLogoUrl copies to a cache file.
        if(TextUtils.isEmpty(imgUrl)){
            imgUrl = ShareTools.getDefaultLogoUrl();
        }else if(!ShareTools.isValidUrl(imgUrl)){
            imgUrl = ShareTools.getDefaultLogoUrl();
        }
        // getDefaultLogoUrl returns null when saving fails, and the share is then dropped without
        // a message.
        if(TextUtils.isEmpty(imgUrl)) return;
        if(imgUrl.startsWith("file://")){
            imgUrl = imgUrl.replace("file://","");
        }
        params.putString("imageUrl", imgUrl);
        params.putString("appName", APP_NAME);
        try {
            // The caller's listener is forwarded as given, with no fallback to mUiListener.
            mQQHandler.shareToQQ(activity, params, listener);
        } catch (Exception e) {
            TGTToast.showToast("QQ分享组件异");
            TLog.d("shareLinkToQQ", "QQ分享组件异常：" + e + "  title = " + title + "  targetUrl = " + targetUrl + "  imgUrl = " + imgUrl);
        }
    }

    /**
     * @param cflag QQ好友传值：1(分享到QZone)  2(QQ好友会话)
     */
    public void shareImageToQQ(Activity activity, String imgUrl, int cflag, IUiListener listener) {
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(mContext, mContext.getString(R.string.share_no_qq), 0);
            return;
        }
        // A path ending in .0 is swapped for a temporary .jpg copy, so QQ receives a .jpg path as
        // imageLocalUrl.
        imgUrl = addJpgToPath(imgUrl);
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgUrl);
        params.putString("appName", APP_NAME);
        params.putInt("req_type", 5);
        // cflag is the caller's value; the two wrappers below pass 2 for friends and 1 for QZone.
        params.putInt("cflag", cflag);
        try {
            if (listener != null)
                mQQHandler.shareToQQ(activity, params, listener);
            else
                mQQHandler.shareToQQ(activity, params, mUiListener);
        } catch (Exception e) {
            TGTToast.showToast("QQ分享组件异常");
            TLog.d("shareImageToQQ", "QQ分享组件异常：" + e + "  imgUrl = " + imgUrl);
        }
    }

    /**
     * 分享图片到QQ好友
     */
    public void shareImageToQQFriends(Activity activity, String imgUrl, @Nullable IUiListener listener) {
        shareImageToQQ(activity, imgUrl, 2, listener);
    }

    /**
     * 分享图片到QQ空间
     */
    public void shareImageToQZone(Activity activity, String imgUrl, @Nullable IUiListener listener) {
        shareImageToQQ(activity, imgUrl, 1, listener);
    }


    /**
     * 发布图片到QQ空间
     */
    public void publishImageToQZone(Activity activity, String imgUrl, IUiListener listener) {
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(mContext, mContext.getString(R.string.share_no_qq), 0);
            return;
        }
        imgUrl = addJpgToPath(imgUrl);
        final Bundle params = new Bundle();
        // QZone publish takes a list of image paths, here holding a single entry; this call has no
        // try/catch, so an SDK exception reaches the caller.
        params.putInt("req_type", 3);
        params.putString("summary", " ");
        final ArrayList<String> qzone = new ArrayList<>();
        qzone.add(imgUrl);
        params.putStringArrayList("imageUrl", qzone);
        if (listener != null)
            mQQHandler.publishToQzone(activity, params, listener);
        else
            mQQHandler.publishToQzone(activity, params, mUiListener);
    }

    /**
     * 分享小程序到QQ
     *
     * @param activity
     * @param title            分享链接的标题
     * @param summary          分享链接的描述
     * @param miniAppTargetUrl 分享小程序的路径
     * @param imgUrl           分享的图片地址
     * @param miniAppId        所要拉起的小程序appid
     * @param miniAppPath      所要拉起的小程序路径
     * @param miniAppType      所要拉起的小程序类型
     * @param listener         分享的回调
     */
    public void shareToQQMiniApp(Activity activity, String title, String summary, String miniAppTargetUrl, String imgUrl, String miniAppId, String miniAppPath, int miniAppType, IUiListener listener) {
        if (!Util.isAppIntalled("com.tencent.mobileqq")) {
            TGTToast.showToast(mContext, mContext.getString(R.string.share_no_qq), 0);
            return;
        }
        // targetUrl goes to QQ as given: unlike shareLinkToQQ, no share channel or gameId is
        // appended here.
        Bundle shareParams = new Bundle();
        // 标题
        shareParams.putString("title", title);
        // 描述
        shareParams.putString("summary", summary);
        // 分享小程序的路径
        shareParams.putString("targetUrl", miniAppTargetUrl);
        // 预览图URL
        shareParams.putString("imageUrl", imgUrl);
        // 小程序AppId
        shareParams.putString("mini_program_appid", miniAppId);
        // 小程序路径
        shareParams.putString("mini_program_path", miniAppPath);
        // 小程序类型：0及其它为"3"，1为"1"，2为"4"
        String miniProgramType = "3";
        switch (miniAppType) {
            case 0:
                miniProgramType = "3";
                break;
            case 1:
                miniProgramType = "1";
                break;
            case 2:
                miniProgramType = "4";
                break;
        }
        shareParams.putString("mini_program_type", miniProgramType);
        shareParams.putInt("req_type", 7);
        try {
            if (listener != null)
                mQQHandler.shareToQQ(activity, shareParams, listener);
            else
                mQQHandler.shareToQQ(activity, shareParams, mUiListener);
        } catch (Exception e) {
            TGTToast.showToast("QQ分享组件异常");
            TLog.d("shareQQMiniApp", "QQ分享组件异常：" + e);
        }
    }

    /**
     * 使用腾讯开放平台接口直接跳转qq小程序
     *
     * @param activity
     * @param miniAppId        所要拉起的小程序appid
     * @param miniAppPath      所要拉起的小程序路径
     * @param miniAppVersion   所要拉起的小程序版本：3（release）1（trial）0（develop）
     * @return startMiniApp 的返回值，出现异常时为 -5
     */
    public int startQQMiniApp(Activity activity, String miniAppId, String miniAppPath, int miniAppVersion) {
        int result;
        try {
            // Version codes 3, 1 and 0 map to release, trial and develop; any other value, e.g. 2,
            // sends an empty version string.
            String versionType = "";
            if (miniAppVersion == 3) {
                versionType = "release";
            } else if (miniAppVersion == 1) {
                versionType = "trial";
            }else if(miniAppVersion == 0){
                versionType = "develop";
            }
            result = mQQHandler.startMiniApp(activity, miniAppId, miniAppPath, versionType);
        } catch (Exception e) {
            TGTToast.showToast("QQ分享组件异常");
            TLog.d("startMiniApp", "QQ分享组件异常：" + e + "  miniAppId = " + miniAppId);
            result = -5;
        }
        // Every non-zero result, including the one set on exception, is logged with the mini
        // program id, path and version.
        if(result != 0){
            TLog.f("startMiniApp", " 小程序拉起错误 miniAppId = %s, miniAppPath = %s, miniAppVersion = %s, errorCode = %d", miniAppId, miniAppPath, miniAppVersion, result);
        }
        return result;
    }

    /**
     * 以 .0 结尾的路径先复制为临时 jpg 文件，返回新路径
     */
    private String addJpgToPath(String pathFile) {
        // The timestamp keeps each copy's name distinct, e.g. <imageCache>temp/<millis>.jpg.
        String newPath = DirManager.imageCacheDirectory() + "temp/" + System.currentTimeMillis() + ".jpg";
        // The temp directory is emptied on every call, even when no copy is made, so a path
        // returned by an earlier call no longer exists; clearing before copying keeps the new
        // copy.
        FileUtil.deleteAllFiles(new File(DirManager.imageCacheDirectory() + "temp"));
        // Only a .0 suffix triggers the copy; any other path, e.g. /a/b.png, is returned
        // unchanged, and pathFile must be non-null.
        if (pathFile.endsWith(".0")) {
            FileUtil.copyFile(pathFile, newPath);
            return newPath;
        }
        return pathFile;
    }
}
