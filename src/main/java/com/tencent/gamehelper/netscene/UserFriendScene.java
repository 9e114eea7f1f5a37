/*
 * Fetches the current user's friend list and distributes it. The raw array goes to
 * AppFriendShipManager under the user's id, and each entry is parsed into an AppContact and also
 * handed to UserInfoUIManager. Parsed contacts are pushed to the contact model, online status and
 * spark managers. On any success that passes the user id check, the follow list and full-text
 * search content are then refreshed, even when no contacts parsed.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.SparkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.fts.FTSContentManager;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;
import com.tencent.gamehelper.utils.OnlineStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友列表的netScene
 */
public class UserFriendScene extends BaseNetScene {

    private static final String TAG = "UserFriendScene";

    private Map<String, Object> params = new HashMap<>();
    private long userId;

    public UserFriendScene() {
        // The no-argument form sends sort 5.
        this(5);
    }

    public UserFriendScene(int sort) {
        params.put("gameId", 20004);
        params.put("sort", sort);
        params.put("apiVersion", 2);
        // Parsed once at construction, so a null or non-numeric id throws NumberFormatException
        // here rather than in onNetEnd.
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
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                JSONArray jsonArray = data.optJSONArray("list");
                if (jsonArray != null) {
                    // An id of 0 drops the response before any store, the follow list or the
                    // search content is touched.
                    if(userId==0L) return 0;
                    AppFriendShipManager.getInstance().setUserAppFriendShipList(jsonArray,userId, AppFriendShipManager.PossessAppFriendShipType.GetAllAppFriend);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            AppContact contact = AppContact.initFromJson(jsonObject);
                            if(contact!=null) {
                                list.add(contact);
                            }
                            // Runs for every object entry, including those for which initFromJson
                            // returned null.
                            UserInfoUIManager.INSTANCE.userInfoParser(jsonObject);
                        }
                    }
                }
            }
            if (list.size() > 0) {
                AppContactModel.Companion.get().addOrUpdateList(list);
                OnlineStatusManager.getInstance().update(list);
                SparkManager.INSTANCE.updateAppContactSpark(list);
            }
            // Called outside the size check, so an empty list is passed on when nothing parsed or
            // data is missing.
            FollowManager.getInstance().updateFollowList(list);
            FTSContentManager.getInstance().updateUserFriend();
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/friends";
    }
}
