/*
 * Removes a friend on the server and mirrors the result locally. On success it may take a
 * different friend id from the reply to find the friendship row. It also refreshes the contact's
 * canAdd flag from the reply, deletes the row and posts events so that listeners can react. A
 * failure leaves local data unchanged and shows no message. Returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.AppFriendShipStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelFriendScene extends BaseNetScene {

    private long userId;
    private long friendUserId;

    Map<String, Object> requestParams = new HashMap<>();
    public DelFriendScene(long friendUserId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        userId = Long.valueOf(platformAccountInfo.userId);
        this.friendUserId = friendUserId;
        requestParams.put("userId", platformAccountInfo.userId);
        requestParams.put("friendUserId", friendUserId);
    }

    /**
     * Same as the single-argument form, but it also sends fromType and fromId to the server.
     */
    public DelFriendScene(long friendUserId, int fromType, long fromId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        userId = Long.valueOf(platformAccountInfo.userId);
        this.friendUserId = friendUserId;
        requestParams.put("userId", platformAccountInfo.userId);
        requestParams.put("friendUserId", friendUserId);
        requestParams.put("fromType", fromType);
        requestParams.put("fromId", fromId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/delfriend";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject obj) {

        if (errType == 0 && errCode == 0) {
            long myFriendUserId = friendUserId;
            if (obj != null) {
                JSONObject jsonObject = obj.optJSONObject("data");
                if (jsonObject != null && jsonObject.has("friendUserId")) {
                    // The reply's friendUserId replaces the requested id only for the friendship
                    // lookup below. The contact update and the ON_DEL_FRIEND event still use the
                    // requested id.
                    myFriendUserId = jsonObject.optLong("friendUserId");
                }

                AppContact findContact = AppContactManager.getInstance().getAppContact(friendUserId);
                if (findContact != null && jsonObject != null) {
                    // optBoolean gives false when canAdd is missing, so a data object without it
                    // marks the contact as not addable.
                    findContact.f_canAdd = jsonObject.optBoolean("canAdd");
                    AppContactStorage.getInstance().addOrUpdate(findContact);
                }
            }

            AppFriendShip findFriendShip = AppFriendShipManager.getInstance().getShip(myFriendUserId, userId);
            if (findFriendShip != null) {
                AppFriendShipStorage.getInstance().del(findFriendShip, true);
                // The folder-change event fires only when a row was actually deleted.
                // ON_DEL_FRIEND fires on every success.
                EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
            }

            EventCenter.getInstance().postEvent(EventId.ON_DEL_FRIEND, friendUserId);
        }

        return 0;
    }
}
