/*
 * Asks the server to make the given uin the main account for a game and, when the reply arrives,
 * updates the locally stored roles to match. The constructor sends the account's userId and token,
 * with gameId and uin as strings. It also keeps gameId and uin as fields so that onNetEnd can look
 * up the roles again.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateMainUinScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();
    private int gameId;
    private String uin;

    public UpdateMainUinScene(int gameId, String uin) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", "" + gameId);
        params.put("uin", "" + uin);
        this.gameId = gameId;
        this.uin = uin;
    }

    @Override
    public String getSceneCmd() {
        return "/user/updategamemainuin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {
        // Success needs both error and errorCode to be zero. The main flag moves to this role
        // only when both it and the current main role are found locally.
        if (error == 0 && errorCode == 0) {
            Role role = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);
            Role oldMainRole = RoleManager.getInstance().getMainAccountByGameId(gameId);
            if (role != null && oldMainRole != null) {
                role.f_main = true;
                oldMainRole.f_main = false;
                List<Role> roleList = new ArrayList<Role>();
                roleList.add(role);
                roleList.add(oldMainRole);
                // Both changed roles go to storage in a single updateList call rather than one
                // save for each.
                RoleStorage.getInstance().updateList(roleList);
            }
        } else if (errorCode == -20006) {
            //将该角色删除
            Role role = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);
            if (role != null) {
                RoleStorage.getInstance().del(role);
            }
        }
        return 0;
    }
}
