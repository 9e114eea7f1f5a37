/*
 * Requests the stranger list for a game from /user/strangers and stores each parsed entry as an
 * addable contact. Constructors chain: the no-argument one sets gameId 20004, apiVersion 2 and the
 * current user id, the boolean one adds the update flag, and the int one overwrites gameId. On
 * success onNetEnd first hands the raw array to AppFriendShipManager, then builds AppContact
 * objects with f_canAdd set, saves them through AppContactModel with the update flag and refreshes
 * their online status.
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
 * 陌生人列表接口
 */
public class UserStrangerScene extends BaseNetScene {
    private static final String TAG = "UserStrangerScene";
    private Map<String, Object> params;
    private boolean update = true;
    //当前用户Id
    private long userId;

    public UserStrangerScene() {
        params = new HashMap<>();
        params.put("gameId", 20004);
        params.put("apiVersion", 2);
        // Long.parseLong throws NumberFormatException when the stored id is not a number; a value
        // of 0 makes onNetEnd skip the list.
        userId = Long.parseLong(AccountMgr.getUserId());
    }

    public UserStrangerScene(boolean update) {
        this();
        this.update = update;
    }

    public UserStrangerScene(int gameId, boolean update) {
        this(update);
        // Runs after this(update), so the passed gameId replaces the default 20004.
        params.put("gameId", gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/strangers";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        if (errType == 0 && errCode == 0) {
            List<Long> friendRoleIdList = new ArrayList<>();
            List<AppContact> list = new ArrayList<>();
            JSONObject jsonData = responseData.optJSONObject("data");
            if (jsonData != null) {
                JSONArray jsonArray = jsonData.optJSONArray("list");
                if (jsonArray != null) {
                    //当前用户Id为0时不处理陌生人列表
                    if (userId == 0) {
                        return 0;
                    }
                    // The raw array is recorded for the user before any entry is parsed, so
                    // entries rejected below are still passed on here.
                    AppFriendShipManager.getInstance().setUserAppFriendShipList(jsonArray, userId, AppFriendShipManager.PossessAppFriendShipType.GetAllStranger);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            AppContact contact = AppContact.initFromJson(jsonObject);
                            // Entries that are not objects, or that initFromJson turns into null,
                            // are skipped.
                            if (contact != null) {
                                contact.f_canAdd = true;
                                list.add(contact);
                            }
                        }
                    }
                }
            }
            // An empty result calls neither the contact model nor the online status manager.
            if (list.size() > 0) {
                AppContactModel.Companion.get().addOrUpdateList(list,update);
                OnlineStatusManager.getInstance().update(list);
            }
        }
        return 0;
    }
}
