/*
 * Shared helpers for outgoing shares: they tag URLs with a _sharechannel parameter and a gameId,
 * check image URLs against a scheme regex, and write the bundled logo to a cache file for use as a
 * fallback image. The singleton also holds a ShareSource in a static field, so a value set through
 * it is seen by every caller. getDefaultLogoUrl reads mContext, which is assigned only in
 * getInstance, so getInstance must have run first.
 */
package com.tencent.gamehelper.ui.share.shareinternal;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.share.ShareUtil.ShareSource;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享工具
 */
public class ShareTools {
    private static final String TAG = "ShareTools";
    private static Context mContext;
    private static ShareTools sInstance;
    private static ShareSource mShareSource;

    private ShareTools() {
    }

    public static synchronized ShareTools getInstance() {
        if (sInstance == null) {
            synchronized (ShareTools.class) {
                if (sInstance == null) {
                    sInstance = new ShareTools();
                    mContext = GameTools.getInstance().getContext();
                }
            }
        }
        return sInstance;
    }

    public ShareSource getShareSource() {
        return mShareSource;
    }

    /**
     * Stored statically, so the value stays until it is replaced, and passing null clears it.
     */
    public void setShareSource(ShareSource source) {
        ShareTools.mShareSource = source;
    }

    public void showOnShareComplete() {
        TGTToast.showToast(mContext, mContext.getString(R.string.share_succeeded), 0);
    }

    public static String appendGameIdToUrl(String url) {
        try {
            // An existing non-empty gameId leaves the URL untouched; otherwise gameId=20004 is
            // appended by the Uri builder, and any parse error returns the input as it was.
            if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("gameId"))) return url;
            return Uri.parse(url).buildUpon().appendQueryParameter("gameId", "20004").build().toString();
        } catch (Exception e) {
            TLog.d(TAG, e + "");
            return url;
        }
    }

    public static boolean isValidUrl(String url) {
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(url);
        return matcher.matches();
    }

    public static String getDefaultLogoUrl() {
        String defaultSavePath;
        // The external cache is used when storage is mounted or built in; the removable check
        // exists only from API 9. If the external cache dir is null, the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || (Build.VERSION.SDK_INT > 8 && !Environment.isExternalStorageRemovable())) {
            File externalCacheDir = mContext.getExternalCacheDir();
            defaultSavePath = externalCacheDir != null ? externalCacheDir.getPath() : mContext.getCacheDir().getPath();
        } else {
            defaultSavePath = mContext.getCacheDir().getPath();
        }
        String fileName = "share_default_logo_new.png";
        String filePath = defaultSavePath + File.separator + fileName;
        File file = new File(filePath);

        // The logo is rewritten on each call: the raw resource is read fully into memory in 1 KB
        // chunks and saved over share_default_logo_new.png, and the method returns its absolute
        // path, or null if the save fails.
        InputStream is = mContext.getResources().openRawResource(R.raw.app_share);
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] data = bos.toByteArray();
        if (FileUtil.saveByteToFile(data, defaultSavePath + File.separator + fileName)) {
            return file.getAbsolutePath();
        } else {
            return null;
        }

    }

    public static String appendShareChannel(String url, int channel) {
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
            return url + "_sharechannel=" + channel + fragment;
        } catch (Exception e) {
            TLog.d(TAG, e + "");
            return url;
        }
    }
}
