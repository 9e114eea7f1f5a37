/*
 * Fetches the official-account list for game 20004 from /user/offaccs and syncs it into local
 * storage. On a fully successful reply, onNetEnd parses each entry, keeps the stored f_settings of
 * any account already known, and writes the batch through OfficialAccountsModel. It then deletes
 * stored accounts of that game that the reply did not include and refreshes the search index.
 * Finally it creates a session for each followed account that has none, at most once per user and
 * account, tracked by a boolean config key.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.fts.FTSContentManager;
import com.tencent.gamehelper.storage.viewmodelstore.OfficialAccountsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 获取公众号列表
 */
public class OfficialAccountsInfoScene extends BaseNetScene {

    private Map<String, Object> params;

    public OfficialAccountsInfoScene() {
        params = new HashMap<String, Object>();
        params.put("gameId",Integer.valueOf(20004));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        // Both codes must be 0; any error leaves local data untouched. data is read without a null
        // check on this path.
        if (errCode == 0 && errSubCode == 0) {
            JSONArray jsonArray = data.optJSONArray("data");
            if (jsonArray != null) {
                List<OfficialAccountsItem> items = new ArrayList<OfficialAccountsItem>();
                OfficialAccountsItem item;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries that fail to parse come back null and are skipped, so they also
                    // count as absent from the server list below.
                    item = OfficialAccountsItem.initFromJson(jsonArray.optJSONObject(i));
                    if (item != null) {
                        // f_settings is taken from the first stored item with the same account id,
                        // so the local value replaces the parsed one. A new account keeps whatever
                        // initFromJson set.
                        List<OfficialAccountsItem> selectItems = OfficialAccountsModel.Companion.get().getSelectItemListByAcountId(item.f_accountId);
                        if (selectItems != null && selectItems.size() > 0) {
                            item.f_settings = selectItems.get(0).f_settings;
                        }
                        items.add(item);
                    }
                }
                if (items.size() > 0) {
                    OfficialAccountsModel.Companion.get().addOrUpdateList(items);
                }

                //收集拉取到的公众号id
                Set<Long> idSet = new HashSet<Long>();
                for (OfficialAccountsItem inner : items) {
                    // Ids are boxed as Long, and the lookup below casts the same way, because a
                    // Set of Long would not match an Integer key.
                    idSet.add((long) inner.f_accountId);
                }

                /*********************************************************
                 * 处理本地与需要拉取的id差集，若无则删除
                 *********************************************************/
                List<OfficialAccountsItem> subItems = new ArrayList<OfficialAccountsItem>();
                // This is read after the upsert, so it already includes the items just written. If
                // the server returned an empty array, idSet is empty and every stored account of
                // game 20004 is queued for deletion.
                List<OfficialAccountsItem> localSubItems = OfficialAccountsModel.Companion.get().getSelectItemListByGameId(20004);

                for (OfficialAccountsItem inner : localSubItems) {
                    if (!idSet.contains((long) inner.f_accountId)) {
                        subItems.add(inner);
                    }
                }
                // Example: stored ids 1, 2 and 3 with returned ids 1 and 3 give subItems [2], so
                // only account 2 is deleted.
                OfficialAccountsModel.Companion.get().delList(subItems);

                //添加到session列表
                FTSContentManager.getInstance().updateOfficialAccount();

                AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                // Sessions are built only when the signed-in user's own contact is known, since it
                // supplies the owning user id.
                if (localSubItems != null && localSubItems.size() > 0 && appContact != null) {
                    for (OfficialAccountsItem inner : localSubItems) {
                        // Only f_follow values 1 and 2 get a session; any other value is skipped.
                        if (inner.f_follow != 1 && inner.f_follow != 2) {
                            continue;
                        }
                        // Session type 3 is looked up by account id and own user id, the same pair
                        // written into a new session below.
                        Session session = SessionMgr.getInstance().getSession(3, inner.f_accountId, appContact.f_userId);
                        // The flag is per user and account, so user 10 with account 5 gives
                        // KEY_OFFICIAL_SESSION_ALREADY_ADD__10_5, and another user on the same
                        // device has a separate flag.
                        String key = "KEY_OFFICIAL_SESSION_ALREADY_ADD__" + appContact.f_userId + "_" + inner.f_accountId;
                        // A session is created only when none exists and the flag is unset, so
                        // removing the session later does not bring the welcome back.
                        if (session == null && !ConfigManager.getInstance().getBooleanConfig(key, false)) {
                            // session列表中不存在且欢迎语没发过
                            session = new Session();
                            session.f_belongRoleId = appContact.f_userId;
                            session.f_roleId = inner.f_accountId;
                            session.f_groupId = 0;
                            session.f_msgStatus = 0;
                            session.f_sessionType = 3;
                            // Accounts where isGoodCommentAtRecharge is true get an empty,
                            // already-read session; the others get one unread message.
                            if (inner.isGoodCommentAtRecharge()) {
                                session.f_newMsg = 0;
                                session.f_msgContent = "";
                                session.f_showContent = "";
                            } else {
                                // 设置需要欢迎语
                                session.f_newMsg = 1;
                                // When no welcome text is set, this falls back to 欢迎进入 followed by
                                // the account name, and the same text fills both content fields.
                                session.f_msgContent = TextUtils.isEmpty(inner.f_welcome) ? "欢迎进入" + inner.f_name : inner.f_welcome;
                                session.f_showContent = TextUtils.isEmpty(inner.f_welcome) ? "欢迎进入" + inner.f_name : inner.f_welcome;
                            }
                            session.f_roleName = inner.f_name;
                            // Stored in seconds, not milliseconds.
                            session.f_lastMsgUpdateTime = System.currentTimeMillis()/1000;
                            // The flag is written before the session is stored. Once it is set,
                            // this account gets no automatic session again for this user.
                            ConfigManager.getInstance().putBooleanConfig(key,true);
                            SessionStorage.getInstance().addOrUpdate(session);
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/offaccs";
    }

}
