/*
 * Sends /user/delblacklist either for one friend or, through the boolean constructor, as a
 * clearAllDestroyed request for the current account. On success for a single friend, onNetEnd
 * updates AppFriendShipManager, notifies ON_BLACKLIST_CHANGE and asks AppContactManager to request
 * that contact again. Failures always toast the server message. showToast must be called before
 * the response arrives for the success toast to appear.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteBlackListScene extends BaseNetScene {
    private long mUserId;
    private long mFriendUserId;
    private boolean showToast = false;

    private Map<String, Object> params = new HashMap<>();

    /**
     * With false, nothing is put into the map, and both ids keep their default of 0.
     */
    public DeleteBlackListScene(boolean clearAllDestroyedUsers) {
        if (clearAllDestroyedUsers) {
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            mUserId = Long.valueOf(platformAccountInfo.userId);
            params.put("userId", platformAccountInfo.userId);
            params.put("clearAllDestroyed", 1);
        }
    }

    public DeleteBlackListScene(long friendUserId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        mUserId = Long.valueOf(platformAccountInfo.userId);
        mFriendUserId = friendUserId;
        params.put("userId", platformAccountInfo.userId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject responseJson) {
        if (errCode == 0 && subCode == 0) {
            // The clear-all request has no single friend to update, so a success ends here with no
            // relation change, event or toast.
            if (getRequestParams().containsKey("clearAllDestroyed")) {
                return 0;
            }
            // The friend id and the current user id identify the pair whose DeleteBlackList state
            // is recorded before listeners are notified.
            AppFriendShipManager.getInstance().setUserAppFriendShip(Long.valueOf(mFriendUserId), mUserId, AppFriendShipManager.PossessAppFriendShipType.DeleteBlackList);
            EventCenter.getInstance().nofityEvent(EventId.ON_BLACKLIST_CHANGE, mFriendUserId, mUserId, false);

            AppContactManager.getInstance().requestAppContact(mFriendUserId);
            // The success toast is opt-in through showToast(), while the failure toast below is
            // always shown.
            if (showToast) {
                TGTToast.showToast("取消拉黑成功");
            }
        } else {
            TGTToast.showToast(errMsg);
        }
        return 0;
    }

    public void showToast() {
        showToast = true;
    }

    @Override
    public String getSceneCmd() {
        return "/user/delblacklist";
    }
}
