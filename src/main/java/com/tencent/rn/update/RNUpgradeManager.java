/*
 * Downloads a React Native bundle zip, caches it and unpacks it into the bundle's assets
 * directory, reporting through a listener from a thread-pool thread. downloadIfNeeded sends the
 * Last-Modified value saved in shared preferences under the bundle URL as If-Modified-Since, so an
 * unchanged bundle answers 304 and the cached zip is reused. A 200 is streamed to a temp file,
 * checked with isZipValid, moved over the cached zip and unzipped; the bundle's MD5 and the new
 * Last-Modified are then stored. A 404 deletes the local cache, and other failures fall back to an
 * already unpacked bundle.
 */
package com.tencent.rn.update;

import android.content.Context;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ZipUtil;
import com.tencent.common.util.PathUtil;
import com.tencent.common.util.FileUtil;
import com.tencent.common.util.NetworkUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.rn.base.BundleInfo;
import com.tencent.rn.base.SharePrefUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RNUpgradeManager {

    private static final String TAG = "RNUpgradeManager";
    private static RNUpgradeManager sInstance;
    public final static int HTTP_OK = 200;
    public final static int HTTP_NOT_FOUND = 404;
    public final static int NOT_MODIFIED = 304;

    /**
     * A missing zip returns false without calling ZipUtil; otherwise ZipUtil's result is returned.
     */
    public static boolean unzip(String zipFilePath, String targetDir) {
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            return false;
        }

        return ZipUtil.unzip(zipFilePath, targetDir);
    }


    /**
     * Creates one shared instance lazily; only the context from the first call is used and later
     * arguments are ignored.
     */
    public static final RNUpgradeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RNUpgradeManager(context);
        }
        return sInstance;
    }

    private Context context;

    private RNUpgradeManager(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        prefUtil = SharePrefUtil.getInstance(this.context);
    }

    /**
     * Both callbacks run on the pool thread, not the caller's; onSuccess gets hasUpdate true on
     * the 304 path and false after a fresh download.
     */
    public interface IDownloadListener {
        void onSuccess(boolean hasUpdate, String localPath);

        void onFailed(StatusCode code, String msg, String localCachePath);
    }

    public enum StatusCode {
        HTTP_NOT_MODIFIED,
        USE_CACHE,
        NO_CACHE,
        HTTP_NOT_FOUND,
        NO_NET,
    }

    private SharePrefUtil prefUtil;

    /**
     * One client is reused for every download.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    public void downloadIfNeeded(final BundleInfo bundleInfo, final IDownloadListener listener) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // code stays 0 if no response arrives, which keeps the finally block from saving a
                // Last-Modified.
                int code = 0;
                String lastModifyProp = null;
                String version = "";
                File zipFile = new File(bundleInfo.getBundleZipPath());
                File bundleDir = new File(bundleInfo.getBundleAssetsDir());
                File bundleFile = new File(bundleInfo.getJsBundleCachePath());
                // A missing or empty zip leaves version "", so the server can't answer 304 and a
                // full download follows.
                if (zipFile.exists() && zipFile.length() > 0) {
                    //使用Last-Modified来实现对为修改bundle的下载优化
                    version = prefUtil.getString(bundleInfo.getBundleURL());
                }
                // When offline, an unpacked bundle is reported first, else the cached zip is
                // unpacked; if neither works, or the listener is null, the request is still
                // attempted.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    if (bundleFile.exists() && listener != null) {
                        listener.onFailed(StatusCode.NO_NET, "无网络", bundleFile.getAbsolutePath());
                        return;
                    } else if (zipFile.exists() && unzip(zipFile.getAbsolutePath(), bundleInfo.getBundleAssetsDir()) && listener != null) {
                        listener.onFailed(StatusCode.NO_NET, "",bundleInfo.getJsBundleCachePath());
                        return;
                    }
                }
                TLog.i(TAG, "begin to download bundle:" + bundleInfo.getBundleURL() + ", ifModifiedSince:" + version);
                Request request = null;
                try {
                    // The builder throws on a malformed URL; this is reported as HTTP_NOT_FOUND
                    // with an empty path.
                    request = new Request.Builder().url(bundleInfo.getBundleURL()).addHeader("If-Modified-Since",
                            version).build();
                } catch (Exception e) {
                    //如果uri构造不合法，获取内容有可能抛异常
                    if (listener != null) {
                        listener.onFailed(StatusCode.HTTP_NOT_FOUND, "uri is valid", "");
                    }
                    return;
                }
                try {
                    Response response = mClient.newCall(request).execute();
                    code = response.code();
                    if (code == HTTP_OK) {
                        //有更新,要用新的Last-Modified覆盖之前的
                        lastModifyProp = response.header("Last-Modified");
                    }
                    TLog.i(TAG, "download " + bundleInfo.getBundleURL() + " response code:" + response.code() + "， lastModified:" + lastModifyProp + ", length:" + response.header("Content-Length"));

                    // A 304 means the cached zip is current, so it is unpacked only if the JS
                    // bundle file is missing; onSuccess is sent even if that unzip fails.
                    if (code == NOT_MODIFIED) {
                        //该接口已经返回过来，未修改，则，解压缓存 接口调用
                        //检测本地 js 是否已解压缩，如未解压缩则解压到目标路径
                        if (!bundleFile.exists()) {
                            if (!unzip(zipFile.getAbsolutePath(), bundleInfo.getBundleAssetsDir())) {
                                TLog.e(TAG, "unzip bundle to dir " + bundleInfo.getBundleAssetsDir() + " failed");
                            }
                        }
                        response.close();
                        if (listener != null) {
                            listener.onSuccess(true, bundleFile.getAbsolutePath());
                        }

                        return;
                    } else if (code == HTTP_NOT_FOUND) {
                        //从服务器端删除这个bundle,删除本地缓存
						boolean delJsDirRet = FileUtil.delete(bundleInfo.getJsBundleCachePath());
						// Both paths are deleted and each result is only logged; the listener gets
						// a null path, and the saved Last-Modified is left as is.
						boolean delZIPDirRet = FileUtil.delete(zipFile.getAbsolutePath());
                        TLog.w(TAG, "remote bundle does not exist , delete local cache;"
                                + " delete dir " + bundleInfo.getJsBundleCachePath() + (delJsDirRet ? " success;" : " failed:")
								+ " delete dir " + zipFile.getAbsolutePath() + (delZIPDirRet ? " success;" : " failed:"));

                        if (listener != null) {
                            listener.onFailed(StatusCode.HTTP_NOT_FOUND, code + "", null);
                        }

                        response.close();
                        return;
                    } else if (code != HTTP_OK) {
                        //接口调用失败
                        response.close();
                        if (listener != null) {
                            // For any other status an existing unpacked bundle is offered as
                            // USE_CACHE, otherwise NO_CACHE with a null path; msg is the status as
                            // text, e.g. "500".
                            if (bundleFile.exists()) {
                                listener.onFailed(StatusCode.USE_CACHE, code + "", bundleFile.getAbsolutePath());
                            } else {
                                listener.onFailed(StatusCode.NO_CACHE, code + "", null);
                            }
                        }
                        return;
                    }
                    //成功， 接口调用
                    {
                        //将下载的文件转存至tmp，再做检验
                        File tmpFile = new File(PathUtil.getTempDir() + bundleInfo.getBundleName() + "_" + System.currentTimeMillis() + ".zip");

                        InputStream inputStream = new BufferedInputStream(response.body().byteStream());
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(tmpFile);

                            // The body is copied in 4 KB chunks until read returns -1; both
                            // streams are closed in finally, and an IOException then reaches the
                            // outer catch.
                            byte[] data = new byte[4096];
                            int count;
                            while ((count = inputStream.read(data)) != -1) {
                                fileOutputStream.write(data, 0, count);
                            }

                            fileOutputStream.flush();
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            inputStream.close();
                        }

                        // Opening the file as a zip rejects truncated or non-zip bodies before the
                        // old cache is touched.
                        boolean test = isZipValid(tmpFile);
                        TLog.i(TAG, "download ok , path:" + tmpFile.getAbsolutePath() + " size :" + tmpFile.length() + ", bundle dir" + (bundleDir.exists() ? " exist, will delete it" : " not exist"));

                        // The old zip and bundle are kept here; lastModifyProp still holds the new
                        // header, so the finally block stores it.
                        if (!test) {
                            TLog.w(TAG, "download file corrupt, skip clean old cache");
                            tmpFile.delete();
                            response.close();
                            if (listener != null) {
                                if (bundleFile.exists()) {
                                    listener.onFailed(StatusCode.USE_CACHE, code + "", bundleFile.getAbsolutePath());
                                } else {
                                    listener.onFailed(StatusCode.NO_CACHE, code + "", null);
                                }
                            }
                            return;
                        }

                        // The old bundle file and zip are removed so the new zip can take the
                        // cached name.
                        boolean delJsDirRet = true;
                        if (bundleFile.exists()) {
                            //删除旧的 bundle 文件
                            delJsDirRet = FileUtil.delete(bundleFile.getAbsolutePath());
                            if (!delJsDirRet) {
                                TLog.w(TAG, "delete bundle file failed, " + bundleFile);
                            }
                        }

                        if (zipFile.exists()) {
                            zipFile.delete();
                        }

						// A failed rename is only logged and leaves the temp file in place.
						if (tmpFile.renameTo(zipFile)) {
							tmpFile.delete();
						} else {
							TLog.e(TAG, "rename tmp bundle to "+ zipFile.getName() + " failed");
						}

                        // An unzip failure clears the stored Last-Modified and nulls
                        // lastModifyProp so the finally block skips saving, and the next request
                        // downloads in full.
                        if (!unzip(zipFile.getAbsolutePath(), bundleInfo.getBundleAssetsDir())) {
                            //解压失败，清除记录的 Last-Modified
                            prefUtil.putString(bundleInfo.getBundleURL(), null);
                            lastModifyProp = null;
                        }

                        // The MD5 is taken from the unpacked JS bundle file and saved under the
                        // bundle name.
                        String md5 = FileUtil.md5(bundleFile);
                        prefUtil.updateCurBundleZipMD5(bundleInfo.getBundleName(), md5);
                        TLog.i(TAG, "update bundle " + bundleFile + "'s md5 " + md5);

                        if (listener != null) {
                            listener.onSuccess(false, bundleFile.getAbsolutePath());
                        }
                        response.close();
                    }
                } catch (IOException e) {
                    // An IOException from the call or the copy falls back to the cache as above,
                    // with the exception message as msg; lastModifyProp becomes "", so after a 200
                    // the finally block saves an empty value.
                    TLog.i(TAG, "", e);
                    if (listener != null) {
                        if (bundleFile.exists()) {
                            listener.onFailed(StatusCode.USE_CACHE, e.getMessage(), bundleFile.getAbsolutePath());
                        } else {
                            listener.onFailed(StatusCode.NO_CACHE, e.getMessage(), null);
                        }
                    }
                    //出现异常，清空记录的 Last-Modified，下次重新下载
                    lastModifyProp = "";
                } finally {
                    // A value is saved only after a 200 whose lastModifyProp is non-null, so a
                    // failed unzip or a missing header saves nothing.
                    if (code == HTTP_OK && lastModifyProp != null) {
                        //更新本地的版本号
                        prefUtil.putString(bundleInfo.getBundleURL(), lastModifyProp);
                    }
                }
            }
        });
    }

    /**
     * Constructing a ZipFile reads the archive's directory without decompressing entries, so
     * success means only that the file is readable as a zip; the handle is closed in finally.
     */
    static boolean isZipValid (File zipFile) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
