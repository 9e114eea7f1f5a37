/*
 * Sends /user/delfriend to unfollow a user, optionally with the source community and area and,
 * through setIncludeSpecial, with the special-concern relation as well. On success, onNetEnd picks
 * a toast text and reads the effective friend id and relation from the response data. It then
 * updates the cached AppContact and FollowManager, removes the relations in AppFriendShipManager
 * and posts ON_SESSION_FOLDER_DATA_CHANGE. setIncludeSpecial and showToast change the live request
 * map and flags, so they belong before the scene is sent.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteFriendScene extends BaseNetScene {
    private long mUserId;
    private long mFriendUserId;
    private boolean mIncludeSpecial;
    private boolean showToast = false;

    private Map<String, Object> params = new HashMap<>();

    /**
     * Works like the one-argument form but also sends fromType and fromId, filled from the
     * community id and the area id.
     */
    public DeleteFriendScene(long friendUserId,int bigCommunityId,long areaId) {
        mFriendUserId = friendUserId;
        mUserId = AccountMgr.getInstance().getMyselfUserId();
        params.put("userId", mUserId);
        params.put("friendUserId", friendUserId);
        params.put("fromType", bigCommunityId);
        params.put("fromId", areaId);
    }

    public DeleteFriendScene(long friendUserId) {
        mFriendUserId = friendUserId;
        mUserId = AccountMgr.getInstance().getMyselfUserId();
        params.put("userId", mUserId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject responseJson) {
        if (errCode == 0 && subCode == 0) {
            if(showToast) {
                String text = "取消关注成功";
                // The special-attention check runs before DeleteAppFriend is applied below, so it
                // still sees the state before the unfollow. If the user is still specially
                // attended, the text says the follow became a quiet concern.
                if(mIncludeSpecial) {
                    text = "取消关注及特别关心成功";
                }else {
                    if (AppFriendShipManager.getInstance().isAppSpecialAttention(mFriendUserId, mUserId)) {
                        text = "取消关注成功，变为悄悄关心";
                    }
                }

                TGTToast.showToast(text);
            }
            // The server may report a different friendUserId in data, and that id, not the
            // requested one, drives the FollowManager and friendship updates. Without a response
            // body it stays mFriendUserId.
            long realUid = mFriendUserId;
            if(responseJson != null) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null && data.has("friendUserId")) {
                    realUid = data.optLong("friendUserId");
                }
                AppContact appContact = AppContactManager.getInstance().getAppContact(mFriendUserId);
                // The relation defaults to 5, becomes 3 if the cached contact is a fan, and the
                // server's relation overrides both when present. For example, a fan contact with
                // no relation field ends at 3.
                int relType = 5;
                if (appContact != null && appContact.f_isFans) {
                    relType = 3;
                }
                if (data != null && data.has("relation")) {
                    relType = data.optInt("relation");
                }
                // The cached contact is looked up by the requested id rather than realUid, and
                // canAdd falls back to false when data lacks it.
                if (appContact != null && data != null) {
                    appContact.f_canAdd = data.optBoolean("canAdd");
                    appContact.f_relation = relType;
                    AppContactModel.Companion.get().addOrUpdate(appContact);
                }
                FollowManager.getInstance().updateFollowStatus(realUid, relType);
            }


            // With includeSpecial, the special-attention relation is removed and
            // ON_SPECIAL_ATTENTION_CHANGE is notified before the app-friend relation itself is
            // removed.
            if(mIncludeSpecial) {
                AppFriendShipManager.getInstance().setUserAppFriendShip(Long.valueOf(realUid), mUserId, AppFriendShipManager.PossessAppFriendShipType.DeleteSpecialAttention);
                EventCenter.getInstance().nofityEvent(EventId.ON_SPECIAL_ATTENTION_CHANGE, realUid, mUserId, false);
            }
            AppFriendShipManager.getInstance().setUserAppFriendShip(Long.valueOf(realUid), mUserId, AppFriendShipManager.PossessAppFriendShipType.DeleteAppFriend);
            EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
        } else {
            if(showToast) {
                TGTToast.showToast(errMsg);
            }
        }

        return 0;
    }

    public void setIncludeSpecial(boolean includeSpecial) {
        this.mIncludeSpecial = includeSpecial;
        // Passing false does not remove a key added by an earlier true call, so the request would
        // still carry includeSpecialConcern while mIncludeSpecial is false.
        if (includeSpecial) {
            params.put("includeSpecialConcern", "1");
        }
    }

    public void showToast() {
        showToast = true;
    }

    @Override
    public String getSceneCmd() {
        return "/user/delfriend";
    }
}
