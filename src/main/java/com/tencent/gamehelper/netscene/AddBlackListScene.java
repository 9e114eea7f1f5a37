/*
 * Sends a request that puts another user on the signed-in user's blacklist. On success it updates
 * local follow and friendship state and notifies listeners. Both user ids are fixed when the scene
 * is built, and showToast() must be called before the reply arrives for the success toast to
 * appear.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddBlackListScene extends BaseNetScene {

    private final Map<String, Object> params;
    /**
     * Captured once at construction, so the request and the later local updates both use the
     * account that was active then, even if it changes before the reply.
     */
    private final long myUserId;
    private boolean showToast = false;
    private final long friendUserId;

    public AddBlackListScene(long friendUserId) {
        this.params = new HashMap<>();
        this.myUserId = AccountMgr.getInstance().getMyselfUserId();
        this.friendUserId = friendUserId;

        params.put("userId", myUserId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addblacklist";
    }

    @Override
    protected int onNetEnd(int request, int errCode, String errMsg, JSONObject respData) {
        // On success the follow status and both friendship changes are applied before the two
        // events fire, so listeners already see the updated state. A failure always shows the
        // server message, whatever the showToast flag is.
        if (request == 0 && errCode == 0) {
            // 更新关注关系
            FollowManager.getInstance().updateFollowStatus(friendUserId, 5);
            // 加入黑名单
            AppFriendShipManager.getInstance().setUserAppFriendShip(friendUserId,myUserId, AppFriendShipManager.PossessAppFriendShipType.AddBlackList);
            // 取消特别关注关系
            AppFriendShipManager.getInstance().setUserAppFriendShip(friendUserId,myUserId, AppFriendShipManager.PossessAppFriendShipType.DeleteSpecialAttention);
            // 取消特别关注
            EventCenter.getInstance().nofityEvent(EventId.ON_SPECIAL_ATTENTION_CHANGE, friendUserId, myUserId, false);
            // 拉黑
            EventCenter.getInstance().nofityEvent(EventId.ON_BLACKLIST_CHANGE, friendUserId, myUserId, true);
            if(showToast) {
                TGTToast.showToast("拉黑成功");
            }
        } else {
            TGTToast.showToast(errMsg);
        }
        return 0;
    }

    public void showToast() {
        this.showToast = true;
    }
}
