/*
 * Asks LevelAuthorityManager to fetch all level authority info and ends the task in the callback
 * whatever flag or errCode arrive, so this task never reports an error.
 */
package com.tencent.gamehelper.appinint.roletask;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.tlog.b;

import org.json.JSONObject;

public class GetAllLevelAuthorityInfoTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "GetMyselfContactTask doTask");
        LevelAuthorityManager.getInstance().GetAllLevelAuthorityInfo(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object scene) {
                onTaskEnd();
            }
        });
    }
}
