/*
 * Requests the moment-menu rights with MomentMenusScene. When the reply succeeds and carries
 * data.whiteList, the data object is parsed into a FeedRightBean and stored with addOrUpdate on a
 * non-UI thread. The task ends after every reply, success or not, without reporting an error, so a
 * failed request leaves the stored rights as they were.
 */
package com.tencent.gamehelper.appinint.configtask;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentMenusScene;
import com.tencent.gamehelper.storage.FeedRightStorage;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "RightTask doTask");
        BaseNetScene rightScene = new MomentMenusScene(20004);
        rightScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object scene) {
                if (flag == 0 && errCode == 0) {
                    try {
                        // In org.json, getJSONObject and getJSONArray throw JSONException when the
                        // key is missing. The catch below takes that case, so nothing is saved and
                        // the task still ends.
                        JSONObject data = responseData.getJSONObject("data");
                        JSONArray whiteList = data.getJSONArray("whiteList");
                        if (whiteList != null) {
                            FeedRightBean bean = FeedRightBean.parse(data);
                            // The save is handed to a background thread, so onTaskEnd below can
                            // run before the FeedRightBean is written.
                            ThreadPool.runOnNonUIThread(() -> FeedRightStorage.getInstance().addOrUpdate(bean));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                onTaskEnd();
            }
        });
        SceneCenter.getInstance().doScene(rightScene);
    }
}
