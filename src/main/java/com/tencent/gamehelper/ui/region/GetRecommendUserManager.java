/*
 * Fetches one recommended user for the current game through the network scene queue and hands the
 * parsed result to the listener. The callback fires only when errType and errCode are both 0 and
 * the response holds a "data" object. Any other outcome produces no callback at all.
 */
package com.tencent.gamehelper.ui.region;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.GetRecommendUserScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

/**
 * 获取推荐用户
 */

public class GetRecommendUserManager {

    /**
     * May be null. It is checked before each callback, so a null listener simply drops results.
     */
    private final IGetRecommendUserListener mGetUserListener;

    public GetRecommendUserManager(IGetRecommendUserListener listener) {
        mGetUserListener = listener;
    }

    interface IGetRecommendUserListener {
        void onGetUser(RecommendUserInfo contact);
    }

    /**
     * Filled from the response's "data" object. Missing keys give an empty distance string and
     * zero for nextTime and countDown.
     */
    public static class RecommendUserInfo {
        Contact contact;
        String distance;
        public int nextTime;
        public int countDown;
    }

    public void sendRequest() {
        // The game id is read when the request is sent, not when the response arrives.
        GetRecommendUserScene scene = new GetRecommendUserScene(AccountMgr.getInstance().getCurrentGameId());
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject originalData, Object scene) {
                if (errType == 0 && errCode == 0) {
                    JSONObject dataObject = originalData;
                    if (dataObject != null) {
                        JSONObject jsonObject = dataObject.optJSONObject("data");
                        if (jsonObject != null) {
                            RecommendUserInfo info = new RecommendUserInfo();
                            info.contact = Contact.parseContact(jsonObject);
                            info.distance = jsonObject.optString("distance");
                            info.nextTime = jsonObject.optInt("nextTime");
                            info.countDown = jsonObject.optInt("countDown");
                            if (mGetUserListener != null) {
                                mGetUserListener.onGetUser(info);
                            }
                        }
                    }
                }
            }
        });
        // The request is only queued here. The result arrives later through onNetEnd.
        NetSceneQueue.getInstance().addScene(scene);
    }
}
