package com.tencent.rn.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.util.RNPathUtil;

import java.io.File;
import java.io.InputStream;

public class BundleInfo {

    public static final String ASSETS_URI_PREFIX = "assets://";

    private final boolean isDebug;
    private final String gameId;

    private String bundleName;
    private String bundleUri; // bundle的url
    private String bundleHttpURL; // 具体从哪个http地址下载
    private String bundleAssetsDir; // js分包的缓存路径，是一个assets目录
    private String jsBundleCachePath; // js分包的缓存路径
    private String bundleMD5;

    private boolean isLocalBundle;

    public BundleInfo(String bundleUri, boolean isDebug, String gameId) {
        this.bundleUri = bundleUri;
        this.isDebug = isDebug;
        this.gameId = gameId;
        if (bundleUri.startsWith(ASSETS_URI_PREFIX)) {
            bundleName = getBundleNameFromAssetsUri(bundleUri);
        } else if (bundleUri.startsWith("http://") || bundleUri.startsWith("https://")) {
            bundleName = getBundleNameFromUrl(bundleUri);
        } else {
            throw new RuntimeException("un support bundle scheme");
        }
        // The name is already taken from the original URI here, because in debug mode this call
        // also rewrites bundleUri.
        bundleHttpURL = getUrlFromBundleName();
        bundleAssetsDir = RNPathUtil.getRootPath() + "assets";

        // For example, the cache path becomes RNPathUtil.getRootPath() + "assets/mypkg.bundle".
        jsBundleCachePath = getJSBundleCachePath(bundleAssetsDir);
    }

    public void setBundleMD5(String md5) {
        this.bundleMD5 = md5;
    }

    public String getBundleMd5() {
        return bundleMD5;
    }

    public void setRuntimeBundleStatus(boolean result) {
        this.isLocalBundle = result;
    }

    public boolean isRuntimeBundleLocal() {
        return isLocalBundle;
    }

    public String getBundleAssetsDir() {
        return bundleAssetsDir;
    }

    public String getBundleURL() {
        return bundleHttpURL;
    }

    public String getJsBundleCachePath() {
        return jsBundleCachePath;
    }

    public String getBundleAssetsUri() {
        return (bundleUri.startsWith("https:") || bundleUri.startsWith("http")) ? ASSETS_URI_PREFIX + getInternalBundlePath() : bundleUri;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleZipPath() {
        // The zip sits directly under the root, beside the assets directory and not inside it.
        return RNPathUtil.getRootPath() + bundleName + ".zip";
    }

    public boolean isLocalBundleLegal() {
        // Only checks that something exists at the cache path. Its content and MD5 are not
        // checked.
        return (!TextUtils.isEmpty(jsBundleCachePath)) && new File(jsBundleCachePath).exists();
    }

    private String getInternalBundlePath() {
        String internalAssetsPath = HostConfigurationManager.getInstance().getHostConfiguration().getInternalAssetsPath(gameId);
        // With no internal assets path configured, the bundle is looked up at the assets root.
        if (TextUtils.isEmpty(internalAssetsPath)) {
            return bundleName;
        }
        return (internalAssetsPath + "/") + bundleName;
    }

    public boolean isAssetExists(Context context) {
        AssetManager assetManager = context.getResources().getAssets();

        InputStream inputStream = null;
        try {
            // A successful open counts as the asset existing. A missing asset throws, gets logged,
            // and gives false. The stream is closed in finally either way.
            inputStream = assetManager.open(getInternalBundlePath());
            if (inputStream != null) {
                return true;
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable throwable) {
                    ThrowableExtension.printStackTrace(throwable);
                }
            }
        }
        return false;
    }

    private String getUrlFromBundleName() {
        String newBundleName = bundleUri;
        // Only in debug mode is the prefix swapped. bundleUri is overwritten too, so
        // getBundleAssetsUri and toString see the debug URI. In release mode the URI is returned
        // unchanged.
        if (isDebug) {
            newBundleName = newBundleName.replace("bundle-cdn.example/qqtalk/reactNative/bundle/pg/0.51", "bundle-cdn.example/hpjyzs/reactNative/bundle/debug");
            // the debug uri replaces the original one
            bundleUri = newBundleName;
        }
        newBundleName = isDebug ? newBundleName.replace("http://bundle-cdn.example/hpjyzs/reactNative/bundle/release", "http://bundle-cdn.example/hpjyzs/reactNative/bundle/debug") : newBundleName;
        return newBundleName;
    }

    private String getBundleCacheDir(String dir) {
        return RNPathUtil.getRootPath() + dir;
    }

    private String getJSBundleCachePath(String cacheDir) {
        return cacheDir + "/" + bundleName;
    }

    private String getBundleNameFromUrl(String url) {
        //http://.../assets/mypkg.bundle.zip
        //http://.../mypkg.bundle.zip
        String temp = url.substring(url.lastIndexOf('/') + 1, url.length());
        //mypkg.bundle.zip
        return temp.substring(0, temp.lastIndexOf('.'));
    }

    private String getBundleNameFromAssetsUri(String uri) {
        //assets://mypkg.bundle.zip
        String temp = uri.substring(uri.lastIndexOf("/") + 1, uri.length());
        return temp.endsWith(".zip") ? temp.substring(0, temp.length() - ".zip".length()) : temp;
    }

    @Override
    public String toString() {
        return "BundleInfo{" +
                "bundleMD5='" + bundleMD5 + '\'' +
                ", bundleName='" + bundleName + '\'' +
                ", bundleUri='" + bundleUri + '\'' +
                ", bundleHttpURL='" + bundleHttpURL + '\'' +
                ", jsBundleCachePath='" + jsBundleCachePath + '\'' +
                ", isLocalBundle=" + isLocalBundle +
                '}';
    }
}
