/*
 * Sends /user/delstranger for the current account and a given user id. On success it records
 * DeleteStranger in AppFriendShipManager for that pair; otherwise it toasts the server's error
 * message.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteStrangerScene extends BaseNetScene {
    private long mUserId;
    private long mFriendUserId;

    private Map<String, Object> params = new HashMap<>();

    public DeleteStrangerScene(long friendUserId) {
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
        // Only the local relation state is updated: no EventCenter event is sent, and the success
        // path shows no toast.
        if (errCode == 0 && subCode == 0) {
            AppFriendShipManager.getInstance().setUserAppFriendShip(Long.valueOf(mFriendUserId), mUserId, AppFriendShipManager.PossessAppFriendShipType.DeleteStranger);
        } else {
            // Concatenating with "" gives the toast a String even when errMsg is null, and the
            // method returns 0 on both paths.
            TGTToast.showToast("" + errMsg);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/delstranger";
    }
}
