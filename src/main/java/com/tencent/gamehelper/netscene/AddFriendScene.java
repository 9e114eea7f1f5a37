/*
 * Builds add-friend requests in two forms: one user with optional role, group and source fields,
 * or a set of users sent as one pipe-separated id string. On success, onNetEnd reads the returned
 * data, which may be one object or an array. It passes each entry to parseFriendShip, which
 * records the friendship, updates or creates the cached contact, and syncs the follow status. A
 * session-folder change event is posted after every successful reply.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendScene extends BaseNetScene {
    private Map<String, Object> params;
    /**
     * True only for the set-based constructor, and it tells onNetEnd that the data may arrive as
     * an array.
     */
    private boolean isGroupAdd;
    /**
     * Parsed from the id string in the single-user constructor. It stays 0 in the set constructor,
     * where there is no single target.
     */
    private long mFriendUserId;

    public static final int FORM_TYPE_INFOMATION = 1;

    public AddFriendScene(String friendUserId, int fromType, long fromId) {
        this(friendUserId, 0, 0, -1, fromType, fromId);
    }

    public AddFriendScene(String friendUserId, long groupId) {
        this(friendUserId, 0, 0, groupId, 0, 0);
    }

    public AddFriendScene(String friendUserId, long friendRoleId, long roleId, long groupId){
        this(friendUserId, friendRoleId, roleId, groupId, 0, 0);
    }

    public AddFriendScene(String friendUserId, long friendRoleId, long roleId, long groupId, int fromType, long fromId) {
        params = new HashMap<>();
        params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        params.put("fromType", fromType);
        params.put("fromId", fromId);
        params.put("friendUserId", friendUserId);
        params.put("gameId", 20004);
        // Optional ids are sent only when positive, so 0 or -1 leaves the field out; for example,
        // groupId -1 adds no groupId key.
        if (groupId > 0) {
           params.put("groupId", groupId);  //添加到分组里面
        }
        if (friendRoleId > 0) {
            params.put("friendRoleId", friendRoleId);
        }
        if (roleId > 0) {
            params.put("roleId", roleId);
        }
        mFriendUserId = DataUtil.optLong(friendUserId);
        isGroupAdd = false;
    }

    /**
     * Adds the flag only when true. Passing false does not remove a value set by an earlier call.
     */
    public void setBookTeamSchedule(boolean isValue){
        if(isValue){
            params.put("bookTeamSchedule", 1);
        }
    }

    public AddFriendScene(Set<Long> friendUserSet){
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params = new HashMap<>();
        // Ids are joined in the set's iteration order; for example, 12 and 34 iterated in that
        // order become "12|34".
        String friendUserArrays = TextUtils.join("|", friendUserSet.toArray());
        params.put("userId", info.userId);
        params.put("friendUserId", friendUserArrays);// 以|分隔的用户id
        params.put("gameId", 20004);
        isGroupAdd = true;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addfriend";
    }

    @Override
    protected int onNetEnd(int request, int errCode, String errMsg, JSONObject respData) {
        // Nothing is parsed unless both the transport result and the server code are 0. A success
        // with no body still posts the session-folder event.
        if (request == 0) {
            if (errCode == 0) {
                if(respData != null) {
                    if(isGroupAdd) {
                        // A batch reply may carry data as an array or as one object, so the array
                        // form is tried first and the object form is the fallback.
                        JSONArray jsonArray = respData.optJSONArray("data");
                        if(jsonArray == null) {
                            JSONObject dataObject = respData.optJSONObject("data");
                            if(dataObject != null) {
                                parseFriendShip(dataObject);
                            }
                        } else {
                            JSONObject json;
                            for (int index = 0; index < jsonArray.length(); index ++) {
                                try {
                                    json = jsonArray.getJSONObject(index);
                                    parseFriendShip(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        JSONObject dataObject = respData.optJSONObject("data");
                        if(dataObject != null) {
                            parseFriendShip(dataObject);
                        }
                    }
                }
                EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
            }
        }
        return 0;
    }

    /**
     * Records the friendship from the returned user id to the caller, then updates the cached
     * contact. The cache is looked up by mFriendUserId, and a contact is built from this JSON only
     * when none is cached.
     */
    private void parseFriendShip(JSONObject jsonObject) {
        long userId = jsonObject.optLong("userId");
        // The caller's id is read back from params through its string form, so it converts
        // whatever boxed type was stored.
        AppFriendShipManager.getInstance().setUserAppFriendShip(userId,Long.valueOf("" + params.get("userId")),AppFriendShipManager.PossessAppFriendShipType.AddAppFriend);
        AppContact appContact = AppContactManager.getInstance().getAppContact(mFriendUserId);
        if (appContact == null) {
            appContact = AppContact.initFromJson(jsonObject);
        }
        if (appContact != null) {
            // Profile and online fields are overwritten only when the entry carries roleId;
            // otherwise the cached or freshly parsed values stay.
            if(jsonObject.has("roleId")) {
                appContact.f_avatar = jsonObject.optString("avatar");
                appContact.f_mainRoleId = DataUtil.accurateOptLong(jsonObject,"roleId");
                appContact.f_mainRoleLevel = jsonObject.optString("level");
                appContact.f_mainRoleJob = jsonObject.optString("roleJob");
                appContact.f_mainRoleDesc = jsonObject.optString("roleDesc");
                appContact.f_mainRoleName = jsonObject.optString("roleName");
                appContact.f_appOnline = jsonObject.optInt("appOnline");
                appContact.f_gameOnline = jsonObject.optInt("gameOnline");
                appContact.f_onlineStatus = jsonObject.optInt("online");
                appContact.f_isPcOnline = jsonObject.optInt("isPcOnline");
                appContact.f_nickname = jsonObject.optString("nickname");
            }
            // canAdd defaults to true and relation to 2 when the keys are missing, and that
            // relation is the value FollowManager receives.
            appContact.f_canAdd = jsonObject.optBoolean("canAdd", true);
            appContact.f_relation = jsonObject.optInt("relation", 2);
            AppContactModel.Companion.get().addOrUpdate(appContact);
            FollowManager.getInstance().updateFollowStatus(userId,appContact.f_relation);
        }
    }
}
