/*
 * Fetches the current user's blacklist and spreads it over local stores. The raw array goes to
 * AppFriendShipManager under the user's id, and each parsed AppContact goes to the contact model
 * and the online status tracker. The user id is captured when the scene is built, not when the
 * response arrives, so it stays tied to the account that made the request.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;
import com.tencent.gamehelper.utils.OnlineStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取黑名单
 */
public class UserBlackListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();
    private long userId;

    public UserBlackListScene() {
        params.put("gameId", 20004);
        params.put("apiVersion", 2);
        // Long.parseLong throws NumberFormatException if AccountMgr.getUserId returns null or a
        // non-numeric string, so construction fails rather than the response handler.
        this.userId = Long.parseLong(AccountMgr.getUserId());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String message, JSONObject result) {
        if (errCode == 0 && errSubCode == 0) {
            List<AppContact> list = new ArrayList<>();
            List<Long> userIdList = new ArrayList<>();
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                JSONArray jsonArray = data.optJSONArray("list");
                if (jsonArray != null) {
                    // With an id of 0 the response is dropped before any store is touched.
                    if(userId==0L) return 0;
                    AppFriendShipManager.getInstance().setUserAppFriendShipList(jsonArray, userId, AppFriendShipManager.PossessAppFriendShipType.GetAllBlackList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            // Entries that are not objects, or that initFromJson returns null for,
                            // are skipped, so list can be shorter than jsonArray.
                            AppContact contact = AppContact.initFromJson(jsonObject, true);
                            if(contact!=null) {
                                list.add(contact);
                            }
                        }
                    }
                }
            }
            // The contact model and online status are only updated when at least one contact
            // parsed.
            if (list.size() > 0) {
                AppContactModel.Companion.get().addOrUpdateList(list);
                OnlineStatusManager.getInstance().update(list);
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/blacklist";
    }
}
