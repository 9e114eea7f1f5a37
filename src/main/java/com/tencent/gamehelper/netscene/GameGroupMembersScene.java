/*
 * Loads the member list of a group from /game/groupmembers and saves it locally. The constructor
 * sends the user's credentials, the role's game, area and server, and the group's type and id.
 * onNetEnd parses each member into a Contact plus a GroupMemberShip row ordered by its position in
 * the reply. It stores both through GroupMemberShipManager for that group, then writes an
 * online-count label onto the group Contact passed in.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameGroupMembersScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private Contact mGroup;

    /**
     * Both arguments and the account info are dereferenced directly, so none may be null; mGroup
     * is kept because onNetEnd updates it.
     */
    public GameGroupMembersScene(Role myRole, Contact group) {
        mGroup = group;
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("gameId", myRole.f_gameId);
        params.put("areaId", myRole.f_areaId);
        params.put("serverId", myRole.f_serverId);
        params.put("groupType", group.f_groupType);
        params.put("groupId", group.f_roleId);
        params.put("apiVersion", 2);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupmembers";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        if (respCode == 0 && statusCode == 0) {
            List<Contact> contacts = new ArrayList<>();
            List<GroupMemberShip> groupMemberShips = new ArrayList<>();
            JSONArray array = response.optJSONArray("data");
            // A missing data array returns before any store call, so stored membership stays as it
            // was.
            if (array == null) {
                return 0;
            }
            int len = array.length();

            int infact = 0;  //在线人数
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    Contact contact = Contact.parseContact(object);
                    if (contact != null) {
                        // Any non-zero onlineStatus counts as online.
                        if(contact.f_onlineStatus != 0){
                            infact++;
                        }
                        // f_teamPosData is a JSON object keyed by group id, so positions in other
                        // groups survive; for example, existing {"5":"1"} plus pos 3 in group 9
                        // becomes {"5":"1","9":"3"}.
                        JSONObject contactJson = (TextUtils.isEmpty(contact.f_teamPosData)) ? new JSONObject() : new JSONObject(contact.f_teamPosData);
                        contactJson.put(mGroup.f_roleId +"",object.optString("pos"));
                        contact.f_teamPosData = contactJson.toString();
                        contacts.add(contact);
                        GroupMemberShip groupMemberShip = new GroupMemberShip();
                        groupMemberShip.f_roleId = contact.f_roleId;
                        groupMemberShip.f_belongToGroupId = mGroup.f_roleId;
                        // f_order takes the index in the reply, so skipped or failed entries leave
                        // gaps in the order values.
                        groupMemberShip.f_order = i;
                        groupMemberShip.f_type = 0;
                        groupMemberShips.add(groupMemberShip);
                    }
                } catch (Exception e) {
                    // A bad entry is logged and skipped, and the others are still stored.
                    e.printStackTrace();
                }
            }
            // The whole parsed list is handed over for this group id, even when the list is empty.
            GroupMemberShipManager.getInstance().updateGroupMemberAndGroupMemberShip(mGroup.f_roleId, contacts, groupMemberShips);
            // The label is set only on this in-memory Contact; for example, 3 online members give
            // 3 followed by a fixed suffix.
            mGroup.f_friendGroupCountStr = infact + "人在线";
        }
        return 0;
    }
}
