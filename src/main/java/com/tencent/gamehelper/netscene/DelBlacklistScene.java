/*
 * Asks the server to take a user off the current account's blacklist. On success it deletes the
 * local friendship row found by that user and the account's own id. On failure the server message
 * is shown as a toast and the row stays. Returns 0 either way.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelBlacklistScene extends BaseNetScene {

    private long userId;
    private long friendUserId;

    private Map<String, Object> requestParams = new HashMap<>();

    public DelBlacklistScene(long friendUserId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The parsed id is used only for the local lookup, and the request carries the raw account
        // value.
        userId = Long.valueOf(platformAccountInfo.userId);
        this.friendUserId = friendUserId;
        requestParams.put("userId", platformAccountInfo.userId);
        requestParams.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/delblacklist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject obj) {

        if (errType == 0 && errCode == 0) {
            AppFriendShip findFriendShip = AppFriendShipManager.getInstance().getShip(friendUserId, userId);
            if (findFriendShip != null) {
                AppFriendShipStorage.getInstance().del(findFriendShip, true);
            }
        } else {
            // Concatenating with "" shows a null message as the text "null".
            TGTToast.showToast("" + errMsg);
        }

        return 0;
    }

}
