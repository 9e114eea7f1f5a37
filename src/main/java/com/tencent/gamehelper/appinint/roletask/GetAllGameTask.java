/*
 * Loads the full game list through AllGameScene and reports the outcome to the flow. Only a reply
 * with flag 0 and errCode 0 ends the task; any other reply reports an error carrying flag, errCode
 * and errMsg. The reply body is not read here.
 */
package com.tencent.gamehelper.appinint.roletask;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.netscene.AllGameScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import org.json.JSONObject;

public class GetAllGameTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "GetAllGameTask doTask");
        BaseNetScene allGameScene = new AllGameScene(false);
        allGameScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object scene) {
                if (flag == 0 && errCode == 0) {
                    onTaskEnd();
                } else {
                    // Both codes must be 0 for success. For example, flag 0 with errCode 5 still
                    // lands here as a failure.
                    onTaskError("GetAllGameTask fail = " + flag + "  returnCode = " + errCode + "  returnMsg = " + errMsg, false);
                }
            }
        });
        SceneCenter.getInstance().doScene(allGameScene);
    }
}
