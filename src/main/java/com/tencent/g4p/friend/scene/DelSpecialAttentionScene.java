/*
 * Network request that removes the signed-in user's special follow of a friend, the counterpart of
 * the add scene. On success it clears the relation locally, broadcasts the shared change event
 * with false, and shows a confirmation toast. Unlike the add scene, it does not touch the contact
 * store.
 */
package com.tencent.g4p.friend.scene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelSpecialAttentionScene extends BaseNetScene {
    private long selfUserId;
    private long friendUserId;
    private Map<String, Object> params = new HashMap<>();

    public DelSpecialAttentionScene(long userId) {
        friendUserId = userId;
        selfUserId = AccountMgr.getInstance().getMyselfUserId();
        params.put("friendUserId",friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/delspecialconcern";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject) {
        if (errType == 0 && errCode == 0) {
            // Only the relation is updated; the friend's contact record stays in the store.
            AppFriendShipManager.getInstance().setUserAppFriendShip(friendUserId, selfUserId, AppFriendShipManager.PossessAppFriendShipType.DeleteSpecialAttention);
            // The flag false lets listeners sharing this event with the add scene tell a removal
            // apart.
            EventCenter.getInstance().nofityEvent(EventId.ON_SPECIAL_ATTENTION_CHANGE, friendUserId, selfUserId, false);
            TGTToast.showToast("取消特别关心成功");
        } else {
            TGTToast.showToast(errMsg);
        }
        // The result is always 0, whatever the outcome.
        return 0;
    }


}
