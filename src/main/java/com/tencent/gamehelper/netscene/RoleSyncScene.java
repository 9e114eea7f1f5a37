/*
 * Pulls the account's roles for one game from "/game/roles" and reconciles the local role store
 * with the reply. The constructor reads the platform account, fills userId, token and gameId, and
 * sets a per-user, per-game preference flag to 1 if it was 0. On a successful reply onNetEnd sets
 * that flag to 2, records that roles were fetched for the game, and saves every parsed role. It
 * then deletes local roles the reply no longer lists, and removes duplicate local rows.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色数据拉取
 */
public class RoleSyncScene extends BaseNetScene {
    /**
     * Kept beside params so onNetEnd can stamp each parsed role with the game it was requested
     * for.
     */
    private int gameId;
    private String gameName;
    private Map<String, Object> params = new HashMap<>();

    public RoleSyncScene(int gameId, String gameName) {
        // Platform account info must exist here, because its fields are read directly.
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", gameId);
        this.gameId=gameId;
        this.gameName=gameName;
        String tag="KEY_HAS_CHATROLE_"+ ActivityUtils.getUserId()+"_"+gameId;
        int state=AppPrefsCache.getInstance().getInt2(tag);
        // The flag moves only from 0 to 1. A value already at 1 or 2 is left untouched, so an
        // earlier completed sync is not marked pending again.
        if(state==0){
            AppPrefsCache.getInstance().putInt2(tag,1);
        }



    }

    @Override
    public String getSceneCmd() {
        return "/game/roles";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {
        if(errCode==0&&errSubcode==0){
            // The key is rebuilt from params.get("gameId"), which holds the same value as the
            // gameId field, so it matches the key written in the constructor.
            String tag="KEY_HAS_CHATROLE_"+ ActivityUtils.getUserId()+"_"+params.get("gameId");
            AppPrefsCache.getInstance().putInt2(tag,2);
            AppPrefsCache.getInstance().putBoolean2("GAME_HAS_GET_ROLE_" + gameId, true);
            ArrayList<Role> roleList = new ArrayList<>();
            Set<String>keys=new HashSet<>();
            boolean parsedAll = true;
            try {
                JSONArray array = responseData.getJSONArray("data");
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    Role role = Role.parseRole(array.getJSONObject(i));
                    if (null != role) {
                        // f_order keeps the reply position, so a role that fails to parse leaves a
                        // gap: if entry 1 returns null, the saved orders are 0 and 2.
                        role.f_order = i;
                        role.f_gameId = gameId;
                        role.f_gameName=gameName;
                        roleList.add(role);
                        // The key joins game id, uin and role id with "||"; for example, game 5,
                        // uin 7 and role 9 give "5||7||9".
                        keys.add(role.f_gameId+"||"+role.f_uin+"||"+role.f_roleId);
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops the loop, but the roles read so far are still saved below;
                // only the deletion of missing roles is skipped.
                parsedAll = false;
                e.printStackTrace();
            }
            RoleStorage.getInstance().addOrUpdateList(roleList);

            //删除服务器已不返回的角色
            List<Role>list= RoleManager.getInstance().getRolesByGameId(gameId);
            if(list!=null) {
                List<Role>delList=new ArrayList<>();
                for (Role role : list) {
                    // A role is deleted locally when the fully parsed server response has no role
                    // with the same key.
                    String primaryKey = role.f_gameId + "||" + role.f_uin + "||" + role.f_roleId;
                    if (parsedAll && !keys.contains(primaryKey)) {
                        delList.add(role);
                    }
                }
                if(delList.size()>0){
                    RoleStorage.getInstance().delList(delList);
                }
                //去重
                keys.clear();
                List<Role>delList2=new ArrayList<>();
                for (Role role : list) {
                    String primaryKey = role.f_gameId + "||" + role.f_uin + "||" + role.f_roleId;
                    if(keys.contains(primaryKey)){
                        delList2.add(role);
                    }else{
                        keys.add(primaryKey);
                    }
                }
                if(delList2.size()>0){
                    RoleStorage.getInstance().delList(delList2);
                }

            }
        }
        // Returns the server error code, so a failed request reaches the caller as nonzero.
        return errCode;
    }

}
