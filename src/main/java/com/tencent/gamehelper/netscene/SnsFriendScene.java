/*
 * Fetches the social-network friend list for a role from "/game/snsfriends" and mirrors it into
 * local storage under the given openId. onNetEnd parses each entry into a Contact plus a
 * SnsFriendShip link that carries its list position, and saves both. It then deletes stored links
 * for that openId whose role id is absent from the new list. It also stores the server's tip per
 * openId and, when a current role exists, marks that role as having received friend data.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.SnsFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.SnsFriendShipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnsFriendScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    /**
     * Never sent to the server. It only keys the stored tip and the friendship rows.
     */
    private String mOpenId;

    public SnsFriendScene(long roleId, String openId) {
        // Sort defaults to 0.
        this(roleId, openId, 0);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        // A failure or a missing body skips everything, including the "have got data" flag below.
        if (type == 0 && errorCode == 0 && responseData != null) {
            JSONObject jsonObject = responseData.optJSONObject("data");
            if (jsonObject != null) {
                JSONArray array = jsonObject.optJSONArray("list");

                String snsTip = jsonObject.optString("tip");
                // An empty tip leaves any previously stored tip in place.
                if (!TextUtils.isEmpty(snsTip)) {
                    ConfigManager.getInstance().putStringConfig("SNS_EMPTY_TIP_" + mOpenId, snsTip);
                }

                // A missing list skips both the save and the stale-row deletion, so old rows stay.
                if (array != null) {
                    List<Contact> contactList = new ArrayList<>();
                    List<SnsFriendShip> snsFriendShipList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.optJSONObject(i);
                        // Entries that parse to null are dropped, but f_order still uses the raw
                        // index i, so orders can have gaps. For example, if entry 1 fails, the
                        // remaining entries get orders 0 and 2.
                        Contact contact = Contact.parseContact(jsonObject1);
                        if (contact != null) {
                            contactList.add(contact);
                            String snsName = jsonObject1.optString("snsName");
                            SnsFriendShip snsFriendShip = new SnsFriendShip();
                            snsFriendShip.f_openId = mOpenId;
                            snsFriendShip.f_roleId = contact.f_roleId;
                            snsFriendShip.f_snsName = snsName;
                            snsFriendShip.f_order = i;
                            snsFriendShipList.add(snsFriendShip);
                        }
                    }

                    // Empty lists skip the storage call.
                    if (contactList.size() > 0) {
                        ContactModel.Companion.get().addOrUpdateList(contactList);
                    }

                    if (snsFriendShipList.size() > 0) {
                        SnsFriendShipModel.Companion.get().addOrUpdateList(snsFriendShipList);
                    }

                    // 删除本地已不在返回列表中的关系
                    List<SnsFriendShip> oldSnsFriendShipList = SnsFriendShipManager.getInstance().getSnsFriendShipList(mOpenId);
                    // If the server returns an empty list, no new link matches, so every old link
                    // for this openId is deleted.
                    if (oldSnsFriendShipList != null && oldSnsFriendShipList.size() > 0) {
                        List<SnsFriendShip> deleteSnsFriendShipList = new ArrayList<>();
                        for (SnsFriendShip oldSnsFriendShip : oldSnsFriendShipList) {

                            boolean update = false;
                            // Links are matched by role id only. The cost is the old count times
                            // the new count.
                            for (SnsFriendShip snsFriendShip : snsFriendShipList) {
                                if (snsFriendShip.f_roleId == oldSnsFriendShip.f_roleId) {
                                    update = true;
                                    break;
                                }
                            }
                            if (!update) {
                                deleteSnsFriendShipList.add(oldSnsFriendShip);
                            }
                        }

                        if (deleteSnsFriendShipList.size() > 0) {

                            SnsFriendShipModel.Companion.get().delList(deleteSnsFriendShipList);
                        }
                    }
                }
            }
            // The key uses the current role id at response time, not the roleId that was sent.
            Role defaultRole = AccountMgr.getInstance().getCurrentRole();
            long currRoleId = 0;
            if (defaultRole != null) {
                currRoleId = defaultRole.f_roleId;
            }
            String key_row_id = "HAVE_GOT_SNS_FRINED_DATA_" + currRoleId;
            // Without a current role the flag is not written, even though the key was already
            // built with 0.
            if (defaultRole != null) {
                ConfigManager.getInstance().putBooleanConfig(key_row_id, true);
            }
        }
        return 0;
    }


    /**
     * The main constructor. roleId and sort go to the server, while openId is kept only locally
     * for onNetEnd.
     */
    public SnsFriendScene(long roleId, String openId, int sort) {
        params.put("roleId", roleId);
        params.put("sort", sort);
        params.put("apiVersion", 2);
        mOpenId = openId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/snsfriends";
    }
}
