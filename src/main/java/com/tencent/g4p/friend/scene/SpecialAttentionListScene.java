/*
 * Loads the signed-in user's full special-follow list and propagates it to the local stores. On
 * success, the raw data array first replaces the friendship relations. Each element is then parsed
 * into a contact, and the resulting list updates the contact store, online status and spark data,
 * in that order. The full-text search content for special follows is refreshed after any
 * successful response, including when no contacts were parsed.
 */
package com.tencent.g4p.friend.scene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.SparkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.fts.FTSContentManager;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;
import com.tencent.gamehelper.utils.OnlineStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialAttentionListScene extends BaseNetScene {

    private Map<String,Object> params =new HashMap<>();
    private long userId;

    public SpecialAttentionListScene() {
        // Long.parseLong throws NumberFormatException if the account id string is not numeric, so
        // this scene needs a signed-in account with a valid id.
        userId = Long.parseLong(AccountMgr.getUserId());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject) {
        if (errType == 0 && errCode == 0) {
            List<AppContact> appContactList = new ArrayList<>();
            new ArrayList<>();
            // 对象化放入列表
            JSONArray resultList = jsonObject.optJSONArray("data");
            if (resultList != null) {
                // A zero user id stops processing before any store is touched, and this return
                // also skips the search refresh below.
                if(userId == 0){
                    return 0;
                }
                // 更新特别关心关系列表
                AppFriendShipManager.getInstance().setUserAppFriendShipList(resultList, userId, AppFriendShipManager.PossessAppFriendShipType.GetAllSpecialAttention);

                for (int i = 0; i < resultList.length(); i++) {
                    JSONObject contactObj = resultList.optJSONObject(i);
                    // Null elements and elements that initFromJson cannot turn into a contact are
                    // skipped, so the list may be shorter than the array.
                    if (contactObj != null) {
                        AppContact appContact = AppContact.initFromJson(contactObj);
                        if (appContact != null) {
                            appContactList.add(appContact);
                        }
                    }
                }
            }
            // An empty list skips all three updates. For example, an empty data array clears
            // nothing in the contact store but still reaches the search refresh.
            if (appContactList.size() > 0) {
                // 先做库的更新
                AppContactModel.Companion.get().addOrUpdateList(appContactList);
                // 更新在线状态（先做更新数据库的）
                OnlineStatusManager.getInstance().update(appContactList);
                SparkManager.INSTANCE.updateAppContactSpark(appContactList);

            }
            // Runs after any successful response that passed the user-id check, even when data was
            // missing.
            FTSContentManager.getInstance().updateSpecialAttention();
        }

        // Failures are silent here: no toast is shown and the return value is 0 either way.
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/specialconcerns";
    }
}
