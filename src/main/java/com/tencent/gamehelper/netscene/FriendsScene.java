/*
 * Fetches the user's friend list for a game and syncs it into local storage. Each usable entry is
 * saved as an AppContact plus an AppFriendShip link owned by the current user. Stored friendships
 * absent from the response are then deleted. The userId read in the constructor is sent to the
 * server, set as the owner of every new link, and used to look up the stored links for that check.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();
    private long userId;

    public FriendsScene(int gameId, int sort) {
        try {
            // If the platform userId is missing or not numeric, the exception is swallowed and
            // userId stays 0. The request and every link built later then use 0.
            this.userId = Long.valueOf(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        } catch (Exception ignored) {
        }
        this.params.put("userId", this.userId);
        this.params.put("gameId", gameId);
        this.params.put("sort", sort);
        this.params.put("apiVersion", 2);
    }

    public FriendsScene(int gameId) {
        this(gameId, 0);
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    public String getSceneCmd() {
        return "/user/friends";
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        if (errType == 0 && errCode == 0) {
            // Filled together, so each saved contact has exactly one friendship with the same
            // f_userId.
            List contacts = new ArrayList();
            List friendShips = new ArrayList();
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    int nextIndex = 0;
                    while (true) {
                        int index = nextIndex;
                        if (index >= list.length()) {
                            break;
                        }
                        JSONObject item = list.optJSONObject(index);
                        // Entries that are not objects, or that initFromJson rejects, are skipped,
                        // but the index still advances. f_order therefore keeps the server
                        // position: if item 1 is rejected, the next saved link gets f_order 2, not
                        // 1.
                        if (item != null) {
                            AppContact contact = AppContact.initFromJson(item);
                            if (contact != null) {
                                contacts.add(contact);
                                AppFriendShip friendShip = new AppFriendShip();
                                friendShip.f_belongToUserId = this.userId;
                                friendShip.f_order = index;
                                friendShip.f_type = 0;
                                friendShip.f_userId = contact.f_userId;
                                friendShips.add(friendShip);
                            }
                        }
                        nextIndex = index + 1;
                    }
                }
            }
            if (contacts.size() > 0) {
                AppContactStorage.getInstance().addOrUpdateList(contacts);
            }
            if (friendShips.size() > 0) {
                AppFriendShipStorage.getInstance().addOrUpdateList(friendShips);
            }
            // friendships stored locally but missing from the server list get deleted
            HashSet friendKeys = new HashSet();
            ArrayList staleFriendShips = new ArrayList();
            Iterator it = friendShips.iterator();
            while (it.hasNext()) {
                AppFriendShip friendShip = (AppFriendShip) it.next();
                // Keys join the friend id and the owner id. For example, friend 42 of owner 7
                // gives "42_7". Every link built here has the same owner, so only the friend id
                // tells them apart.
                friendKeys.add(friendShip.f_userId + "_" + friendShip.f_belongToUserId);
            }
            // Also reached when the response had no data or list. friendKeys is then empty, so
            // every stored friendship of this user is deleted.
            for (AppFriendShip storedShip : AppFriendShipManager.getInstance().getAppFriendShipByUserId(this.userId)) {
                if (!friendKeys.contains(storedShip.f_userId + "_" + storedShip.f_belongToUserId)) {
                    staleFriendShips.add(storedShip);
                }
            }
            if (staleFriendShips.size() > 0) {
                AppFriendShipStorage.getInstance().delList(staleFriendShips);
            }
        }
        return 0;
    }
}
