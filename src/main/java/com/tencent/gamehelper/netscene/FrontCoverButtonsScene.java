/*
 * Fetches the launch-screen button list and caches a picture and its JSON for later start-ups.
 * getRequestParams builds a fresh map on each call. On success, onNetEnd loads an entry's icon
 * through ImageLoader; once a bitmap arrives, it writes it as a PNG to a fixed file in the cache
 * directory and stores the entry's JSON under splashScreenJsonKey. A successful reply with an
 * empty or missing list deletes both the file and the stored JSON.
 */
package com.tencent.gamehelper.netscene;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取启动页
 */
public class FrontCoverButtonsScene extends BaseNetScene {
    /**
     * Loaded bitmaps are not kept in the loader's memory cache; they are only saved as a file.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).build();

    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> requestParams = new HashMap<>();
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without a platform account, the map still carries gameId, category 2 and parentId 0, but
        // no userId or token.
        if (platformAccountInfo != null) {
            requestParams.put("userId", platformAccountInfo.userId);
            requestParams.put("token", platformAccountInfo.token);
        }
        requestParams.put("gameId", PushRegistrar.getInstance().getGameId());
        requestParams.put("category", 2);
        requestParams.put("parentId", 0);

        return requestParams;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        // The same file path that the save step below rebuilds, used here by the delete branch.
        String path = PushRegistrar.getInstance().getContext().getCacheDir().getAbsolutePath() + ServerConfig.splashFileName;
        //如果成功，则直接缓存
        if (result == 0 && returnCode == 0 && data != null) {
            JSONArray array = data.optJSONArray("data");
            // On a successful reply, a null or empty array takes the else branch and clears the
            // cached splash. A failed reply leaves the cache untouched.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(0);
                    if (obj != null) {
                        final JSONObject item = obj;
                        String iconUrl = item.optString("icon");
                        TLog.d("FrontCoverScene", "icon:" + iconUrl);
                        if (!TextUtils.isEmpty(iconUrl)) {
                            ImageLoader.getInstance().loadImage(iconUrl, imageOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                                    // A null bitmap saves nothing, so any splash cached earlier
                                    // stays in place.
                                    if (bitmap != null) {
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                String savePath = PushRegistrar.getInstance().getContext().getCacheDir().getAbsolutePath() + ServerConfig.splashFileName;
                                                com.tencent.gamehelper.utils.FileUtil.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.PNG);
                                                // Image and JSON are written in one runnable, so the
                                                // file and its stored description come from the same
                                                // entry.
                                                AppPrefsCache.getInstance().putString2(AppPrefsCache.splashScreenJsonKey, item.toString());
                                            }
                                        };

                                        // Disk writes are moved off the main thread; when the
                                        // callback already runs on another thread, they run in
                                        // place.
                                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                            ThreadPool.runOnBackgroundThread(runnable);
                                        } else {
                                            runnable.run();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                }
                            });
                        }
                    }
                }
            } else {
                // 清除缓存
                com.tencent.gamehelper.utils.FileUtil.deleteFile(path);
                AppPrefsCache.getInstance().remove2(AppPrefsCache.splashScreenJsonKey);
            }
        }
        // Returns the result value from the reply, so 0 means success here.
        return result;
    }
}
