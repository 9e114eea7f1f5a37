/*
 * Requests the official accounts for one game and, on success, syncs the local official-accounts
 * table and seeds chat sessions. onNetEnd parses the data array into items and copies each stored
 * item's settings onto the new one. It then upserts the list and deletes rows stored for this game
 * that the server did not return. Finally it rereads the game's rows and creates a type-3 session
 * for each followed account that has neither an existing session nor a prefs flag showing one was
 * added.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.OfficialAccountsStorage;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询加入的游戏的公众号
 */
public class OfficialAccountsScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Kept outside the map so that onNetEnd can tag the parsed items and limit its database
     * queries to this game.
     */
    private int gameId = 0;

    public OfficialAccountsScene(String userId, int gameId) {
        this.gameId = gameId;
        requestParams.put("userId", userId);
        requestParams.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/offaccs";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson) {
        // Only a clean result, with errType and errCode both zero, touches storage; any error
        // leaves the table and the sessions as they were. Every path returns 0.
        if (errType == 0 && errCode == 0) {
            JSONArray data = responseJson.optJSONArray("data");
            if (data != null) {
                ArrayList<OfficialAccountsItem> officialList = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject json = data.optJSONObject(i);
                    OfficialAccountsItem item = OfficialAccountsItem.initFromJson(json, gameId);
                    if (item != null) {
                        // The stored row's f_settings is copied onto the fresh item, so the upsert
                        // below keeps the local value instead of the parsed one.
                        List<OfficialAccountsItem> oldItemList = OfficialAccountsStorage.getInstance().getSelectItemList("f_accountId = ?", new String[]{item.f_accountId + ""});
                        if (oldItemList != null && oldItemList.size() > 0) {
                            item.f_settings = oldItemList.get(0).f_settings;
                        }
                        officialList.add(item);
                    }
                }

                // The write is skipped when nothing parsed, but the deletion below still runs, so
                // an empty data array removes every stored account for this game. A missing data
                // array skips the whole sync.
                if (officialList.size() > 0) {
                    OfficialAccountsStorage.getInstance().addOrUpdateList(officialList);
                }

                Set<Integer> givenSet = new HashSet<>();
                for (OfficialAccountsItem item : officialList) {
                    givenSet.add(item.f_accountId);
                }

                List<OfficialAccountsItem> delList = new ArrayList<>();
                // For example, if the server returns accounts 5 and 7 and the table holds 5, 6 and
                // 7 for this game, then 6 goes into delList and is deleted.
                List<OfficialAccountsItem> dbList = OfficialAccountsStorage.getInstance().getSelectItemList("f_gameId = ?", new String[]{gameId + ""});
                for (OfficialAccountsItem item : dbList) {
                    if (!givenSet.contains(item.f_accountId)) {
                        delList.add(item);
                    }
                }

                OfficialAccountsStorage.getInstance().delList(delList);

                // The rows are reread after the upsert and the delete, so sessions are seeded only
                // for accounts that remain.
                List<OfficialAccountsItem> offItemList = OfficialAccountsStorage.getInstance().getSelectItemList("f_gameId = ?", new String[]{gameId + ""});
                AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
                if (offItemList != null && offItemList.size() > 0 && mySelfContact != null) {
                    for (OfficialAccountsItem item : offItemList) {
                        // Only f_follow values 1 and 2 get a session; any other value is skipped.
                        if (item.f_follow == 1 || item.f_follow == 2) {
                            Session oldSession = SessionMgr.getInstance().getSession(3, item.f_accountId, mySelfContact.f_userId);
                            // The key combines the user's own id with the account id. A session is
                            // therefore seeded at most once per pair, even if its session row is
                            // later gone.
                            String sesskey = "KEY_OFFICIAL_SESSION_ALREADY_ADD__" + mySelfContact.f_userId + "_" + item.f_accountId;
                            if (oldSession == null && !AppPrefsCache.getInstance().getBooleanOrDefault(sesskey, false)) {
                                Session session = new Session();
                                session.f_belongRoleId = mySelfContact.f_userId;
                                session.f_roleId = item.f_accountId;
                                session.f_groupId = 0L;
                                session.f_msgStatus = 0;
                                session.f_sessionType = 3;
                                // Types 8, 9 and 10 get no unread count and empty preview text.
                                // Other types get one unread message showing f_welcome, or a
                                // default welcome string followed by the account name when
                                // f_welcome is empty.
                                if (item.f_type == 8 || item.f_type == 9 || item.f_type == 10) {
                                    session.f_newMsg = 0;
                                    session.f_msgContent = "";
                                    session.f_showContent = "";
                                } else {
                                    session.f_newMsg = 1;
                                    session.f_msgContent = TextUtils.isEmpty(item.f_welcome) ? "欢迎进入" + item.f_name : item.f_welcome;
                                    session.f_showContent = TextUtils.isEmpty(item.f_welcome) ? "欢迎进入" + item.f_name : item.f_welcome;
                                }
                                session.f_roleName = item.f_name;
                                // The timestamp is in seconds, not milliseconds.
                                session.f_lastMsgUpdateTime = System.currentTimeMillis() / 1000;

                                AppPrefsCache.getInstance().putBoolean2(sesskey, true);
                                SessionStorage.getInstance().addOrUpdate(session);
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }
}
