/*
 * Tells the server to save or unsave a group for a role and, on success, applies the choice to
 * local storage. The constructor records the ids, sends save as 1 or 0, and looks up the role's
 * game id. onNetEnd then sets the type of the matching GameRoleShip and of every RoleFriendShip
 * for that group, upserting each.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameSaveSelfGroup extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    private long mRoleId;
    private long mGroupId;
    private int mGameId;
    private boolean isSave;

    public GameSaveSelfGroup(long roleId, long groupId, boolean isSave) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // A missing account sends an empty user id instead of failing.
        params.put("userId", account != null ? account.userId : "");
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        mGroupId = groupId;
        mRoleId = roleId;
        this.isSave = isSave;
        if (isSave) {
            params.put("save", 1);
        } else {
            params.put("save", 0);
        }
        // If no role is found, mGameId stays 0 and the later GameRoleShip lookup uses game 0.
        Role role = RoleManager.getInstance().getRoleByRoleId(mRoleId);
        if (role != null) {
            mGameId = role.f_gameId;
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Local types are updated only when netId and errCode are both 0.
     */
    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        if (netId != 0 || errCode != 0) {
            return 0;
        }
        GameRoleShip ship = GameRoleShipModel.Companion.get().getShip(mGameId, mGroupId);
        if (ship != null) {
            // Saving sets type 0, the type GameGroupsScene gives the self-group game ships it
            // stores; unsaving sets 1.
            if (isSave) {
                ship.f_type = 0;
            } else {
                ship.f_type = 1;
            }
            GameRoleShipModel.Companion.get().addOrUpdate(ship);
        }
        List<RoleFriendShip> shipList = RoleFriendShipManager.getInstance().getShipByContact(mGroupId);
        // A null or empty list means there are no local friendship rows for this group, so nothing
        // is written.
        if (shipList != null && shipList.size() > 0) {
            for (RoleFriendShip friendShip : shipList) {
                if (isSave) {
                    // Saving sets type 7; unsaving sets type 8, which GameGroupsScene leaves out
                    // of its pruning.
                    friendShip.f_type = 7;
                } else {
                    friendShip.f_type = 8;
                }
            }
            RoleFriendShipModel.Companion.get().addOrUpdateList(shipList);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/saveselfgroup";
    }
}
