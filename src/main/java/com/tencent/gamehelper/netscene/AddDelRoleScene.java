/*
 * Sends a request that adds or removes one game role for the signed-in account, then mirrors the
 * result in local storage. The constructor fills a fixed parameter map from the account info and
 * the caller's arguments. It also keeps the game id, uin and add flag, which onNetEnd reads once
 * the reply arrives. On success with add set to 1, the returned role is parsed, placed last in the
 * game's role order and saved, and two follow-up scenes are queued. With add set to 0, the role
 * named in the reply is deleted together with its friendship rows; any other add value, or a
 * non-zero code, changes nothing locally.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddDelRoleScene extends BaseNetScene {

    /**
     * Filled once in the constructor and returned unchanged by getRequestParams.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    private int mGameId;
    private String mUin;
    private int mAdd;

    /**
     * add picks the branch in onNetEnd: 1 adds, 0 deletes, and any other value is still sent but
     * has no local effect. The game id is fixed at 20004 whatever the caller passes, and mGameId
     * gets the same value so the reply is handled against the same game.
     */
    public AddDelRoleScene(long roleId,String uin , String roleName , int add , int areaId , int serverId , String level) {
        // The account info is dereferenced without a check, so an account must be present when
        // this scene is built.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId",accountInfo.userId);
        params.put("token",accountInfo.token);
        params.put("gameId", 20004);
        params.put("roleId",roleId);
        params.put("uin",uin);
        params.put("roleName", roleName);
        params.put("add",add);
        params.put("areaId",areaId);
        params.put("serverId",serverId);
        params.put("level",level);
        mGameId = 20004;
        mUin = uin;
        mAdd = add;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int retCode, int subCode, String msg, JSONObject ext) {
        if(retCode == 0 && subCode == 0) {
            if(mAdd == 1) {
                JSONObject data = ext.optJSONObject("data");
                if(data != null) {
                    try {
                        Role newRole = Role.parseRole(data);
                        if(null == newRole) return 0;
                        List<Role> role = RoleManager.getInstance().getRolesByGameId(mGameId);
                        if(role != null) {
                            // The new role gets the next index after the existing ones. For
                            // example, with three roles stored, f_order becomes 3 and the role
                            // sorts last. If the lookup returns null, the parsed order is kept.
                            newRole.f_order = role.size();
                        }
                        newRole.f_gameId = mGameId;
                        newRole.f_gameName = "和平精英";
                        RoleStorage.getInstance().addOrUpdate(newRole);
                        // Once the role is stored, the chat roles and game uin data are requested
                        // again through two new scenes handed to SceneCenter.
                        ChatRolesScene chatRolesScene = new ChatRolesScene(mGameId, true, true);
                        SceneCenter.getInstance().doScene(chatRolesScene);
                        UserGameuinScene userGameuinScene = new UserGameuinScene(mGameId);
                        SceneCenter.getInstance().doScene(userGameuinScene);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if(mAdd == 0) {
                JSONObject data = ext.optJSONObject("data");
                if(data != null) {
                    // Only roles of this game under the uin given to the constructor are scanned
                    // for the id the server echoes back.
                    long roleId = DataUtil.accurateOptLong(data, "roleId");
                    List<Role> roles = RoleManager.getInstance().getRoleByGameIdAndUin(mGameId, mUin);
                    for (Role r : roles) {
                        if (r.f_roleId == roleId) {
                            // Friendship rows owned by the role are deleted before the role
                            // itself, so no stored link is left pointing at a removed role.
                            List<RoleFriendShip> friendShips = RoleFriendShipManager.getInstance().getShipByRole(roleId);
                            if(friendShips != null && friendShips.size() > 0) {
                                RoleFriendShipModel.Companion.get().delList(friendShips);
                            }
                            RoleStorage.getInstance().del(r);
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setroleadd";
    }
}
