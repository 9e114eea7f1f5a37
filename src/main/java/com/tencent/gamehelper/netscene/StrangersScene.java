/*
 * Fetches the list of strangers offered for adding as friends in one game and mirrors it into
 * local storage. Each valid entry becomes an AppContact marked addable plus an AppFriendShip of
 * type 1 owned by the current user, and both are saved in bulk with the forceUpdate flag. Local
 * stranger records for this user that the reply no longer lists are then deleted, so storage ends
 * up matching the server list.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.AppFriendShipStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**添加好友列表*/
public class StrangersScene extends BaseNetScene {


    private Map<String, Object> params = new HashMap<>();
    /**
     * Passed to every storage call in onNetEnd; the one-argument constructor leaves it true.
     */
    private boolean forceUpdate = true;


    private long myUserId;

    public StrangersScene(int gameId) {
        try{
            // If the account info or userId is missing or is not a number, the exception is
            // swallowed and myUserId stays 0, which is still sent and used as the owner id.
            myUserId = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        }catch (Exception e){

        }

        params.put("userId", myUserId);
        params.put("gameId", gameId);
        params.put("apiVersion", 2);
    }

    public StrangersScene(int gameId, boolean forceUpdate){
        this(gameId);
        this.forceUpdate = forceUpdate;
    }

    @Override
    public String getSceneCmd() {
        return "/user/strangers";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {
        if (error == 0 && errorCode == 0) {
            List<AppContact> appContactList = new ArrayList<>();
            List<AppFriendShip> friendShipList = new ArrayList<>();

            JSONObject dataObj = response.optJSONObject("data");
            if (dataObj != null) {
                JSONArray jsonArray = dataObj.optJSONArray("list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject userObj = jsonArray.optJSONObject(i);
                        if (userObj == null) {
                            continue;
                        }
                        AppContact appContact = AppContact.initFromJson(userObj);
                        if (appContact == null) {
                            continue;
                        }
                        appContact.f_canAdd = true;
                        appContactList.add(appContact);

                        AppFriendShip appFriendShip = new AppFriendShip();
                        appFriendShip.f_belongToUserId = myUserId;
                        // The order is the index in the server list, so skipped entries leave
                        // gaps: valid entries at positions 0 and 2 get orders 0 and 2.
                        appFriendShip.f_order = i;
                        appFriendShip.f_type = 1;
                        appFriendShip.f_userId = appContact.f_userId;
                        friendShipList.add(appFriendShip);
                    }
                }
            }

            if (appContactList.size() > 0){
                AppContactStorage.getInstance().addOrUpdateList(appContactList, forceUpdate);
            }

            if (friendShipList.size() > 0){
                AppFriendShipStorage.getInstance().addOrUpdateList(friendShipList, forceUpdate);
            }

            //删除多余的陌生人数据
            HashSet<String> userIdAndMyIdSet = new HashSet<>();
            List<AppFriendShip> delAppFriendShipList = new ArrayList<>();

            // Records are matched by the key userId_ownerId; for user 7 owned by user 3 the key is
            // "7_3".
            for (AppFriendShip friendShip : friendShipList){
                userIdAndMyIdSet.add(friendShip.f_userId + "_" + friendShip.f_belongToUserId);
            }

            // If the reply holds no valid entries the key set is empty, so every stranger record
            // returned here for myUserId is deleted.
            List<AppFriendShip> friendShipList2 = AppFriendShipManager.getInstance().getAppStrangerByUserId(myUserId);
            for (AppFriendShip friendShip : friendShipList2){
                if (!userIdAndMyIdSet.contains(friendShip.f_userId + "_" + friendShip.f_belongToUserId)){
                    delAppFriendShipList.add(friendShip);
                }
            }

            if (delAppFriendShipList.size() > 0){
                AppFriendShipStorage.getInstance().delList(delAppFriendShipList, forceUpdate);
            }
        }

        return 0;
    }


}
