/*
 * Network request that marks another user as specially followed by the signed-in user. The friend
 * id is fixed at construction and sent as the only request parameter. On success, the response
 * updates the contact store and the local friendship relation, and the scene broadcasts a change
 * event and shows a confirmation toast. On failure it shows the server's error message.
 */
package com.tencent.g4p.friend.scene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddSpecialAttentionScene extends BaseNetScene {
    private long selfUserId;
    private long friendUserId;
    private Map<String, Object> params = new HashMap<>();

    public AddSpecialAttentionScene(long userId) {
        friendUserId = userId;
        // The signed-in user's id is read once here, so a later account switch does not change
        // which relation this scene updates.
        selfUserId = AccountMgr.getInstance().getMyselfUserId();
        params.put("friendUserId",friendUserId);

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addspecialconcern";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject) {
        // Success requires both a zero transport error type and a zero server code; anything else
        // falls to the error toast.
        if (errType == 0 && errCode == 0) {
            // A locally cached contact takes precedence, and the response's data object is parsed
            // only when no cache entry exists.
            AppContact cache = AppContactManager.getInstance().getAppContact(friendUserId);
            if (cache == null) {
                cache = AppContact.initFromJson(jsonObject.optJSONObject("data"));
            }
            AppContactModel.Companion.get().addOrUpdate(cache);
            AppFriendShipManager.getInstance().setUserAppFriendShip(friendUserId, selfUserId, AppFriendShipManager.PossessAppFriendShipType.AddSpecialAttention);
            // The trailing true tells listeners the relation was added; the delete scene sends
            // false for the same event.
            EventCenter.getInstance().nofityEvent(EventId.ON_SPECIAL_ATTENTION_CHANGE, friendUserId, selfUserId, true);
            TGTToast.showToast("已设为特别关心，对方不会收到任何通知");
        } else {
            TGTToast.showToast(errMsg);
        }
        // Returns 0 on both branches, so callers cannot tell success from failure through this
        // value.
        return 0;
    }


}
