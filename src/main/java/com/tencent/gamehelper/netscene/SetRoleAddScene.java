/*
 * Adds or removes a game role on the server and mirrors the change locally, chosen by the add
 * argument. With add 1, the role in the reply is parsed, ordered after the game's existing roles
 * and saved, and game events are dispatched. With add 0, the role with the returned roleId is
 * deleted together with its friendship records. Other add values and failed replies change
 * nothing, and onNetEnd returns 0 in every case.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加/删除 角色
 */
public class SetRoleAddScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private int gameId;
    private String uin;
    /**
     * 1 adds and 0 removes; any other value is sent but ignored when the reply arrives.
     */
    private int add;

    public SetRoleAddScene(int gameId, long roleId, String uin, String roleName, int add, int areaId, int serverId, String level) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("uin", uin);
        params.put("roleName", roleName);
        params.put("add", add);
        params.put("areaId", areaId);
        params.put("serverId", serverId);
        params.put("level", level);
        this.gameId = gameId;
        // uin is kept to find the local roles to delete when add is 0.
        this.uin = uin;
        this.add = add;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setroleadd";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        if (result == 0 && returnCode == 0) {
            if (add == 1) {
                JSONObject jsonObject = data.optJSONObject("data");
                if (jsonObject != null) {
                    try {
                        Role role = Role.parseRole(jsonObject);
                        if (role != null) {
                            // 新角色排在该游戏已有角色之后
                            List<Role> roleList = RoleManager.getInstance().getRolesByGameId(gameId);
                            if (roleList != null) {
                                // Example: with two roles already stored for the game, the new
                                // role gets order 2. With no list, the role keeps whatever order
                                // parseRole gave it.
                                role.f_order = roleList.size();
                            }
                            // gameId and gameName are set here from this scene, replacing anything
                            // parsed from the reply.
                            role.f_gameId = gameId;
                            role.f_gameName = GameManager.getInstance().getGameNameById(gameId);
                            RoleStorage.getInstance().addOrUpdate(role);

                            GameItem gameItem = GameStorage.getInstance().getItemByGameId(gameId);
                            // Chat-enabled games get a GameChatEvent; otherwise, games with f_role
                            // get a GameRoleEvent. A GameFocusEvent follows in both cases.
                            if (gameItem.f_chat) {
                                GameChatEvent event = new GameChatEvent(gameId, true, true);
                                ChatEventDispatcher.getInstance().dispatch(event);
                            } else if (gameItem.f_role){
                                GameRoleEvent event = new GameRoleEvent(gameId, gameItem.f_gameName);
                                ChatEventDispatcher.getInstance().dispatch(event);
                            }
                            GameFocusEvent event = new GameFocusEvent(gameId);
                            ChatEventDispatcher.getInstance().dispatch(event);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or storing is printed and swallowed, so the
                        // remaining steps of this block are skipped, but onNetEnd still returns 0.
                        e.printStackTrace();
                    }
                }
            } else if (add == 0) {
                JSONObject jsonObject = data.optJSONObject("data");
                if (jsonObject != null) {
                    long f_roleId = JsonUtil.getLong(jsonObject, "roleId");
                    // Only roles of this game and uin are checked, and every one whose id matches
                    // the returned roleId is removed.
                    List<Role> roles = RoleManager.getInstance().getRoleByGameIdAndUin(gameId, uin);
                    for (Role role : roles) {
                        if (role.f_roleId == f_roleId) {
                            List<RoleFriendShip> friends = RoleFriendShipManager.getInstance().getShipByRole(f_roleId);
                            // The role's friendship records are deleted before the role itself.
                            if (friends != null && friends.size() > 0) {
                                RoleFriendShipStorage.getInstance().delList(friends);
                            }

                            RoleStorage.getInstance().del(role);
                        }
                    }
                }
            }
        }
        return 0;
    }
}
