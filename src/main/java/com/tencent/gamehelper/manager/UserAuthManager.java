/*
 * Keeps an in-memory map from user id to an auth value, filled from JSON or by direct updates. It
 * answers whether a role's info should be hidden, based on that value and the HIDE_UNAUTH_INFO
 * config.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.global.ConfigManager;

import java.util.HashMap;

import org.json.JSONObject;

// 管理用户权限相关
public class UserAuthManager {
    private static volatile UserAuthManager sInstance;

    // key: 用户 id
    // value: 权限
    private final HashMap<Long, Integer> roleAuthMap;

    public UserAuthManager() {
        roleAuthMap = new HashMap<Long, Integer>();
    }

    /**
     * Double-checked locking on the volatile field; the public constructor still lets callers
     * create separate instances, each with its own map.
     */
    public static UserAuthManager getInstance() {
        if (sInstance == null) {
            synchronized (UserAuthManager.class) {
                if (sInstance == null) {
                    sInstance = new UserAuthManager();
                }
            }
        }
        return sInstance;
    }

    // 获取角色权限
    public int getRoleAuth(long roleId) {
        Integer auth = roleAuthMap.get(roleId);
        if (auth == null) {
            // 没有记录时返回默认值
            return 1;
        }
        return auth;
    }

    // 开启 HIDE_UNAUTH_INFO 配置时，隐藏权限不为 1 的角色信息
    public boolean isHideRoleInfo(long roleId) {
        int auth = ConfigManager.getInstance().getIntConfig("HIDE_UNAUTH_INFO");
        if (auth == 1) {
            // An id with no record gets 1 from getRoleAuth and stays visible.
            return getRoleAuth(roleId) == 1 ? false : true;
        }
        return false;
    }

    /**
     * Stores a value only when both the userId and personalAuth keys exist; a later entry for the
     * same id overwrites the earlier one.
     */
    public void parseAuthInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.has("userId")) {
            return;
        }
        if (!jsonObject.has("personalAuth")) {
            return;
        }
        long userId = jsonObject.optLong("userId");
        int personalAuth = jsonObject.optInt("personalAuth");
        roleAuthMap.put(userId, personalAuth);
    }

    public void updateAuthInfo(long userId, int auth) {
        roleAuthMap.put(userId, auth);
    }
}
