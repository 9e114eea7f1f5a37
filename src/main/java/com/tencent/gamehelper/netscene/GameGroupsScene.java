/*
 * Fetches the group list for one role and brings local storage in line with the reply. The
 * constructor fills a fixed parameter map from the current platform account and the given role. On
 * success, onNetEnd parses each group into a Contact and a RoleFriendShip and upserts both. It
 * then deletes stored self-group ships for the role that the reply no longer lists and passes the
 * parsed lists to ContactManager. Last, it rebuilds the per-game GameRoleShip rows for self groups
 * and prunes stale rows the same way.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameGroupsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * Role whose groups are requested; its ids fill the request and scope every read, write and
     * delete in onNetEnd.
     */
    private Role mRole;

    public GameGroupsScene(Role role) {
        mRole = role;
        // The account is read once here, so the userId and token sent are the ones current at
        // construction, not at send time.
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", account.userId);
        params.put("token", account.token);
        params.put("gameId", role.f_gameId);
        params.put("uin", role.f_uin);
        params.put("areaId", role.f_areaId);
        params.put("serverId", role.f_serverId);
        params.put("roleId", role.f_roleId);
        params.put("apiVersion", 3);

    }

    @Override
    public String getSceneCmd() {
        return "/game/groups";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        // A network or server error leaves local storage untouched; every path returns 0.
        if (netId == 0 && errCode == 0) {
            //数据处理
            JSONObject data = responseJson;
            ArrayList<Contact> contacts = new ArrayList<>();
            ArrayList<RoleFriendShip> ships = new ArrayList<>();
            List<Long> selfRoleIds = new ArrayList<>();
            JSONArray array = data.optJSONArray("data");
            // Without a data array nothing is stored or pruned, whereas an empty array continues
            // and deletes every stale entry.
            if (array == null) {
                return 0;
            }
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // Each element is parsed in its own try, so one malformed entry is skipped while
                // the rest are still stored.
                try {
                    JSONObject obj = array.getJSONObject(i);
                    Contact contact = Contact.parseGroupContact(obj);
                    if (contact != null) {
                        contacts.add(contact);
                        RoleFriendShip shipData = RoleFriendShip.getGroupShip(contact, mRole.f_roleId, true);
                        // Order is the index in the reply, not in the kept list, so skipped
                        // entries leave gaps: if element 1 fails, the orders are 0 and 2.
                        shipData.f_order = i;
                        ships.add(shipData);
                        if (RoleFriendShip.isSelfGroup(shipData.f_type)) {
                            selfRoleIds.add(contact.f_roleId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ContactModel.Companion.get().addOrUpdateList(contacts);
            RoleFriendShipModel.Companion.get().addOrUpdateList(ships);
            // Keys of the form roleId_belongToRoleId, for example 123_456, mark the ships present
            // in the reply.
            Set<String> ships2 = new HashSet<>();
            List<RoleFriendShip> delete = new ArrayList<>();
            for (RoleFriendShip ship2 : ships) {
                ships2.add(ship2.f_roleId + "_" + ship2.f_belongToRoleId);
            }
            for (RoleFriendShip s : RoleFriendShipManager.getInstance().getSelfGroupByRole(mRole.f_roleId, false)) {
                if (!ships2.contains(s.f_roleId + "_" + s.f_belongToRoleId)) {
                    // Stored ships with type 8 are kept even when the reply omits them.
                    if (s.f_type != 8) {
                        delete.add(s);
                    }
                }
            }
            if (delete.size() > 0) {
                RoleFriendShipModel.Companion.get().delList(delete);
            }
            // Called after the contacts and ships are stored, with the same lists.
            ContactManager.getInstance().getGroupMemberForNet(contacts, ships, mRole);
            List<GameRoleShip> gameRoleShips = new ArrayList<>();
            Set<String> gameShips = new HashSet<>();
            for (int i = 0; i < selfRoleIds.size(); i++) {
                long id = selfRoleIds.get(i);
                GameRoleShip ship = new GameRoleShip();
                ship.f_belongToGameId = mRole.f_gameId;
                ship.f_roleId = id;
                ship.f_type = 0;
                // Order is the position among self groups only: if reply elements 0 and 2 are self
                // groups, they get orders 0 and 1.
                ship.f_order = i;
                gameRoleShips.add(ship);
                gameShips.add(ship.f_belongToGameId + "_" + ship.f_roleId);
            }
            GameRoleShipModel.Companion.get().addOrUpdateList(gameRoleShips);
            // If the reply has no self groups, the key set is empty and every stored self-group
            // ship for this game is deleted.
            List<GameRoleShip> gameShipList = GameRoleShipModel.Companion.get().getSelfGroupShipByGameId(mRole.f_gameId);
            List<GameRoleShip> delSelfShips = new ArrayList<>();
            for (GameRoleShip ship : gameShipList) {
                if (!gameShips.contains(ship.f_belongToGameId + "_" + ship.f_roleId)) {
                    delSelfShips.add(ship);
                }
            }
            if (delSelfShips.size() > 0) {
                GameRoleShipModel.Companion.get().delList(delSelfShips);
            }
        }
        return 0;
    }

}
