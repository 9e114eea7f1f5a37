/*
 * Fetches the splash-screen entry for game 20004 from /game/buttons and caches it on the device.
 * onNetEnd takes the first returned entry with a non-empty icon and downloads that image as a file
 * through Glide. Once the file is ready, it is copied to a fixed cache path and the entry's JSON
 * is stored in ConfigManager. An empty or missing data array deletes both cached items. On every
 * success that has a body, the welcome-ad config update time is copied into the welcome-ad update
 * time.
 */
package com.tencent.gamehelper.netscene;

import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrontCoverScene extends BaseNetScene {
    private static final String TAG = "FrontCoverScene";

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();

        //获取用户信息
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo != null) {
            String md5Token = platformAccountInfo.token;
            params.put("token", md5Token);
        }

        params.put("gameId", 20004);
        params.put("category", 2);
        params.put("parentId", 0);
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject responseJson) {
        // This path has to match the one rebuilt in the background copy below, because the
        // deletion here and the write there refer to the same file.
        String savePath = GameTools.getInstance().getContext().getCacheDir().getAbsolutePath() + "/SPLASHSCREENFILENAME_20004";
        if (errCode == 0 && subCode == 0) {
            if (null != responseJson) {
                JSONArray jsonArray = responseJson.optJSONArray("data");
                // If entries exist but none has an icon, the loop ends without touching the cached
                // file or JSON, so the previous splash stays.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject object =  jsonArray.optJSONObject(i);
                        if (object != null) {
                            String icon = object.optString("icon");
                            Logger.log(TAG, "icon:" + icon);
                            // Glide loads the icon as a File with the memory cache skipped, and
                            // submit() starts the download without a view target. The cache is
                            // written only from onResourceReady.
                            if (!TextUtils.isEmpty(icon)) {
                                //加载图片
                                GlideUtil.with(GameTools.getInstance().getContext()).asFile().load(icon).
                                        apply(new RequestOptions().skipMemoryCache(true)).listener(new RequestListener<File>() {
                                    // Returning false leaves failure handling to Glide; nothing is
                                    // written, so any earlier splash remains in place.
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(final File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                        // The file copy and the config write run together, so the
                                        // stored JSON is the entry whose icon produced the file at
                                        // savePath.
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                String savePath = GameTools.getInstance().getContext().getCacheDir().getAbsolutePath() + "/SPLASHSCREENFILENAME_20004";
                                                FileUtil.copyFile(file.getAbsolutePath(), savePath);
                                                ConfigManager.getInstance().putStringConfig("SPLASHSCREEN_JSON_20004", object.toString());
                                            }
                                        };

                                        // File copying is kept off the main thread: a callback
                                        // arriving on the UI thread hands the work to ThreadPool,
                                        // and any other thread runs it in place.
                                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                            ThreadPool.runOnNonUIThread(runnable);
                                        } else {
                                            runnable.run();
                                        }

                                        // Returning false lets Glide go on to deliver the file to
                                        // its target as usual.
                                        return false;
                                    }
                                }).submit();
                                // One splash is cached: the first entry with an icon.
                                break;
                            }
                        }
                    }
                } else {
                    FileUtil.deleteFile(savePath);
                    ConfigManager.getInstance().removeConfig("SPLASHSCREEN_JSON_20004");
                }
                // This runs for both the found and the empty case, but only when both result codes
                // are 0 and a body came back.
                long updateTime = ConfigManager.getInstance().getLongConfig("KEY_WELCOME_AD_CONFIG_UPDATETIME", 0L);
                ConfigManager.getInstance().putLongConfig("KEY_WELCOME_AD_UPDATETIME", updateTime);
            }
        }
        // The network error code is returned unchanged, whereas most sibling scenes return 0.
        return errCode;
    }

    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }
}
