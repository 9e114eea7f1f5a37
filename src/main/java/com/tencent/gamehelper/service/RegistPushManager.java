/*
 * Restores a login from saved configuration without user interaction. manualInitData rebuilds the
 * platform account info from ConfigManager and sends a UserLoginScene chosen by the last login
 * type. On success, the callback clears the login-failure flag, posts a team-clear event, opens
 * the long connection and refreshes roles. Outside that callback, it initialises storage for the
 * saved user and picks the current role for game 20004 from locally stored roles.
 */
package com.tencent.gamehelper.service;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.chat.c_2;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UserLoginScene;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONObject;

public class RegistPushManager {
    private static final String TAG = "RegistPushManager";
   
    private RegistPushManager(){
    }
    private static RegistPushManager sInstance;
    /**
     * Lazily creates the single instance; synchronized so concurrent first calls create only one.
     */
    public static final synchronized RegistPushManager getInstance() {
        if (sInstance == null) {
            sInstance = new RegistPushManager(); 
        }
        return sInstance;
    }
    
    /**
     * Always returns true; the login outcome arrives later in the callback and does not affect the
     * return value.
     */
    public boolean manualInitData(){
        String userId = null;
        String accessToken = null;
        String token = null;
        String sopenId = null;
        String wxAuthCode = null;
        long currentRoleId = 0;
        int loginType = 0;

        token = ConfigManager.getInstance().getStringConfig("token");
        userId = ConfigManager.getInstance().getStringConfig("user_id");
        final String uin = ConfigManager.getInstance().getStringConfig("account_name");
        loginType = ConfigManager.getInstance().getIntConfig("g_last_login_account_type");

        AccountMgr.PlatformAccountInfo info = new AccountMgr.PlatformAccountInfo();
        // The account is marked logged in from saved values before the login scene has answered.
        info.isLogin = true;
        info.token = token;
        info.uin = uin;
        info.userId = userId;
        info.nickName = ConfigManager.getInstance().getStringConfig("nickname");
        info.loginType = loginType;
        AccountMgr.getInstance().setPlatformAccountInfo(info);

        BaseNetScene scene = null;
        // Login type 2 logs in with the saved WX_AUTH_CODE; every other value uses the uin, access
        // token and openid.
        if (loginType == 2) {
            wxAuthCode = ConfigManager.getInstance().getStringConfig("WX_AUTH_CODE");
            scene = new UserLoginScene(wxAuthCode, false, false);
        } else {
            accessToken = ConfigManager.getInstance().getStringConfig("access_token");
            sopenId = ConfigManager.getInstance().getStringConfig("openid");
            scene = new UserLoginScene(uin, accessToken, sopenId, false, false);
        }
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject json,Object responseObject)
            {
                // Only errCode and flag both 0 trigger the follow-up steps; on failure nothing
                // here changes, including the account info already set.
                if (errCode == 0 && flag == 0) {
                    // 登录失败标志清空
                    ConfigManager.getInstance().putBooleanConfig("LOGIN_STATE_FAILURE_" + uin, false);
                    // 通知清空组队信息
                    EventCenter.getInstance().postEvent(EventId.ON_GANGUP_GAME_TEAM_CLEAR, null);
                    // 注册长链
                    PGLongConnectionHelper.getInstance().open(ConfigManager.getInstance().getStringConfig("user_id"),
                            ConfigManager.getInstance().getStringConfig("token"),c_2.n()  );

                    // 同步添加角色
                    RoleManager.getInstance().updateInitDataFromNet(false);
                }
            }
        });
        // The code below is not in the callback, so it reads the roles already stored locally
        // rather than those refreshed after login.
        SceneCenter.getInstance().doScene(scene);
            
        // 获取当前登录游戏相关信息
        int gameId = 20004;
        StorageManager.getInstance().initManual(userId);
        AccountMgr.getInstance().setCurrentGame(false);
        
        // The selected role is saved per game id in the user config.
        currentRoleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + gameId);

        List<Role> rlist = RoleManager.getInstance().getRolesByGameId(20004);
        Role role = null;
        // Selection order: the saved current role if its f_receive is 1; otherwise a main role
        // with f_receive 1, else the first role with f_receive 1; if none qualifies, role stays
        // null.
        if (rlist != null && rlist.size() > 0) {
            for (Role r : rlist) {
                if (r.f_roleId == currentRoleId && r.f_receive == 1) {
                    role = r;
                }
            }
            // 第一次没有选中角色的情况下，取第一个角色
            if (role == null) {
                for (Role r : rlist) {
                    if (r.f_receive == 1) {
                        role = r;
                        break;
                    }
                }
                // 取主角色
                for (Role r : rlist) {
                    if (r.f_isMainRole && r.f_receive == 1) {
                        role = r;
                    }
                }
            }
        }
        // Receives null when the list is empty or no role has f_receive 1.
        AccountMgr.getInstance().setCurrentRole(role, false);

        return true;
    }
}
