/*
 * Asks the server, through "/game/saveselfgroup", to save or unsave a group for a role, then
 * mirrors that choice in local storage. The constructor fills the request and looks up the role's
 * game id. On a successful reply, onNetEnd uses that game id and the group id to find the local
 * game-role ship record. It also finds the role friendships keyed by the group, and rewrites the
 * type codes of both according to saveFlag.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.GameRoleShipStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存群
 */
public class SelfGroupSaveScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private long groupId;
    private long roleId;
    private boolean saveFlag;
    /**
     * Stays 0 when RoleManager does not know the role; getShip is then queried with game id 0.
     */
    private int gameId;
    public SelfGroupSaveScene(long roleId, long groupId, boolean saveFlag) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without account info, an empty string is sent as userId.
        params.put("userId",info!=null? info.userId:"");
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        this.groupId=groupId;
        this.roleId=roleId;
        this.saveFlag=saveFlag;
        if(saveFlag){
            // saveFlag true is sent as save=1, and false as save=0.
            params.put("save",1);
        }else{
            params.put("save",0);
        }
        Role role= RoleManager.getInstance().getRoleByRoleId(roleId);
        if(role!=null){
            gameId=role.f_gameId;
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/saveselfgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {
        // Local records are updated only when errCode and errSubcode are both 0, and the method
        // always returns 0.
        if (errCode != 0 || errSubcode != 0) {
            return 0;
        }
        // When there is no ship record for this game and group, only the friendship records below
        // are updated.
        GameRoleShip ship=GameRoleShipStorage.getInstance().getShip(gameId,groupId);
        if(ship!=null){
            // The ship's type becomes 0 when saved and 1 when unsaved.
            if(saveFlag){
                ship.f_type=0;
            }else{
                ship.f_type=1;
            }

            GameRoleShipStorage.getInstance().addOrUpdate(ship);
        }
       List<RoleFriendShip>list=RoleFriendShipManager.getInstance().getShipByContact(groupId);
       if(list!=null&&list.size()>0){
           for (RoleFriendShip roleFriendShip:list){
               if(saveFlag){
                   // Every friendship in the list gets the same code, 7 when saved and 8
                   // otherwise. The whole list is then written back in one call.
                   roleFriendShip.f_type=7;
               }else{
                   roleFriendShip.f_type=8;
               }
           }
          RoleFriendShipStorage.getInstance().addOrUpdateList(list);
       }

        return 0;
    }

}
