/*
 * Loads remarks with GetRemarkScene and reports the result to the flow. The task ends only when
 * flag and errCode are both 0; otherwise it reports an error whose text carries both codes and the
 * message. The reply body is not read here.
 */
package com.tencent.gamehelper.appinint.roletask;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetRemarkScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import org.json.JSONObject;

public class GetRemarkTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "GetRemarkTask doTask");
        BaseNetScene netScene = new GetRemarkScene();
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object scene) {
                // For example, a reply with flag 0 and errCode 1 counts as a failure.
                if (flag == 0 && errCode == 0) {
                    onTaskEnd();
                } else {
                    onTaskError("AppContactInfoScene error, result = " + flag + " returnCode = " + errCode + " msg = " + errMsg, true);
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }
}
