/*
 * Helpers for the sharing code. A lazily created singleton keeps the app context from GameTools
 * and uses it to copy the bundled share logo into cache, prepare image paths and check URLs.
 * Static helpers add gameId and share-channel query parameters, compare platform and WeChat API
 * levels, turn files into content URIs that WeChat can read, and save bitmaps as JPEG on an RxJava
 * io thread. getDefaultLogoUrl reads mContext, which is set only inside getInstance, so it must be
 * reached through that method.
 */
package com.tencent.gamehelper.social.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tlog.b;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享工具
 *
 */
public class SocialTools {

    private static final String TAG = "SocialTools";

    /**
     * Set once, together with the first instance; static state shared by every caller.
     */
    private static Context mContext;

    private static SocialTools sInstance;
    /**
     * Both the check and the creation run under the class lock, so at most one instance and one
     * context capture ever happen.
     */
    public static SocialTools getInstance() {
        synchronized (SocialTools.class) {
            if (sInstance == null) {
                synchronized (SocialTools.class) {
                    if (sInstance == null) {
                        sInstance = new SocialTools();
                        mContext = GameTools.getInstance().getContext();
                    }
                }
            }
            return sInstance;
        }
    }

    /**
     * Copies the raw app_share resource into a fixed file name in the chosen cache directory and
     * returns its absolute path, or null when saving fails. The file is rewritten on every call.
     */
    @SuppressLint("NewApi")
    public String getDefaultLogoUrl() {
        String cacheDir;
        // The internal cache is used only when external storage is not mounted and the SDK is old
        // or the storage removable. Otherwise the external cache is used, or the internal cache if
        // that is null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO ||
                Environment.isExternalStorageRemovable())) {
            cacheDir = mContext.getCacheDir().getPath();
        } else {
            File externalCacheDir = mContext.getExternalCacheDir();
            if (externalCacheDir != null) {
                cacheDir = externalCacheDir.getPath();
            } else {
                cacheDir = mContext.getCacheDir().getPath();
            }
        }
        String imagePath = cacheDir + File.separator + "share_default_logo_new.png";
        File file = new File(imagePath);
        InputStream inputStream =
                mContext.getResources().openRawResource(R.raw.app_share);
        // Reads in 1 KB chunks; a read error is only printed, so whatever was read before it is
        // still saved.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            while((len = inputStream.read(buffer)) != -1){
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] content = byteArrayOutputStream.toByteArray();
        if (FileUtil.saveByteToFile(content, cacheDir + File.separator + "share_default_logo_new.png")) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * A null path becomes an empty string. The temp folder is cleared on every call, which also
     * deletes any copy returned earlier. A path ending in ".0" is copied to temp/<millis>.jpg and
     * the copy is returned; e.g. "/d/a.0" gives "<imageCache>temp/<millis>.jpg", while "/d/a.png"
     * is returned as is.
     */
    public String addJpg(String path) {
        String url = path == null ? "" : path;
        String tempUrl = DirManager.imageCacheDirectory() + "temp/" + System.currentTimeMillis() + ".jpg";
        FileUtil.deleteAllFiles(new File(DirManager.imageCacheDirectory() + "temp"));
        if (url.endsWith(".0")) {
            FileUtil.copyFile(url, tempUrl);
            return tempUrl;
        } else {
            return url;
        }
    }

    public boolean isValidUrl(String url) {
        String pattern = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patt = Pattern.compile(pattern);
        Matcher matcher = patt.matcher(url);
        return matcher.matches();
    }

    /**
     * 若url中没有gameId参数，则追加gameId参数
     */
    public static String appendGameIdToUrl(String url) {
        String originUrl = url == null ? "" : url;
        try {
            String co = Uri.parse(originUrl).getQueryParameter("gameId");
            if (TextUtils.isEmpty(co)) {
                return Uri.parse(originUrl).buildUpon().appendQueryParameter("gameId", "20004").build().toString();
            } else {
                return originUrl;
            }
        } catch (Exception e) {
            b.d(TAG, "" + e);
            return originUrl;
        }
    }

    /**
     * 拼接分享渠道至url中
     */
    public static String appendShareChannel(String url, int shareType) {
        url = url == null ? "" : url;
        try {
            String fragment = "";
            int hashIndex = url.indexOf('#');
            if (hashIndex >= 0) {
                fragment = url.substring(hashIndex);
                url = url.substring(0, hashIndex);
            }
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            return url + "_sharechannel=" + shareType + fragment;
        } catch (Exception e) {
            b.d(TAG, "" + e);
            return url;
        }
    }

    // 系统版本是否不低于 API 30
    public static boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean checkVersionValid(IWXAPI wxApi) {
        // True only when the supported API level reported by the WeChat app is at least the fixed
        // threshold; the level is queried again on each call.
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion >= 0x27000D00) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取 content Uri
     */
    public static String getFileUri(@NonNull Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // The authority string must match a FileProvider declared for the app. Read permission is
        // granted to the "com.tencent.mm" package so the receiving app can open the URI.
        Uri shareIncomeImgUri = FileProvider.getUriForFile(context, "com.tencent.gamehelper.pg.wechatShare", file);
        context.grantUriPermission("com.tencent.mm", shareIncomeImgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIncomeImgUri.toString();
    }

    /**
     * Returns a cold Observable, so nothing is written until it is subscribed, and then the work
     * runs on the io scheduler. It saves the bitmap as a JPEG at quality 90 under the app's
     * external files dir, in a "shareData" folder. It emits that file once and completes; an
     * IOException is passed to onError.
     */
    public static Observable<File> bitmapSaveFile(@NonNull final Context context, @NonNull final Bitmap mBitmap) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> it) throws Exception {
                OutputStream outputStream = null;
                try {
                    String filename = "img_" + System.currentTimeMillis() + ".jpg";
                    File folder = new File(context.getExternalFilesDir(null), "shareData");
                    if(!folder.exists()) {
                        folder.mkdirs();
                    } else {
                        // 当保存新图时，先删除文件夹下的所有文件
                        File[] files = folder.listFiles();
                        for (File curFile : files) {
                            if (curFile.isFile()) {
                                curFile.delete();
                            }
                        }
                    }
                    File file = new File(folder, filename);
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    // The stream is flushed before emitting, so subscribers get a file whose bytes
                    // are already written; the close happens afterwards in finally.
                    it.onNext(file);
                    it.onComplete();
                } catch (IOException e) {
                    it.onError(e);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "Failed to close OutputStream.");
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
