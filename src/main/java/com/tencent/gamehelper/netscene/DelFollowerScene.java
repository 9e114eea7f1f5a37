/*
 * Sends /user/delfollower for the current account and a given friend user id. On success it
 * broadcasts ON_DEL_FOLLOWER with that friend id through EventCenter.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelFollowerScene extends BaseNetScene {
    private long mUserId;
    private long mFriendUserId;

    private Map<String, Object> params = new HashMap<>();

    public DelFollowerScene(long friendUserId) {
        // The request carries userId exactly as PlatformAccountInfo holds it, while mUserId keeps
        // its Long.valueOf conversion.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        mUserId = Long.valueOf(platformAccountInfo.userId);
        mFriendUserId = friendUserId;
        params.put("userId", platformAccountInfo.userId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject responseJson) {
        // The event is posted only when both codes are 0; failures are silent, and the method
        // returns 0 in every case.
        if (errCode == 0 && subCode == 0) {
            EventCenter.getInstance().postEvent(EventId.ON_DEL_FOLLOWER, mFriendUserId);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/delfollower";
    }
}
