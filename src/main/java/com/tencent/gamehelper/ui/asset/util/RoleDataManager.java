/*
 * Fetches the user's roles from the server with GetAllRoleListWithIconScene and reports the
 * results on the UI thread. getRoleData caches the parsed roles in roleList and hands back the
 * main role. updateRoleStatus makes the same request, looks up one role by id and leaves the cache
 * untouched. Both paths parse the response's "data" object the same way and turn a network error
 * into an empty list. getRoleById and getRoleList only see what the last successful getRoleData
 * stored, so they are empty until one has finished.
 */
package com.tencent.gamehelper.ui.asset.util;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAllRoleListWithIconScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 角色数据管理器
 */
public class RoleDataManager {
    private static final String TAG = "RoleDataManager";
    /** 用户id */
    private long userId;
    /** 角色数据列表 */
    private ArrayList<Role> roleList = new ArrayList<>();

    public RoleDataManager(long userId) {
        this.userId = userId;
    }

    /**
     * 获取对应id的角色信息
     */
    public Role getRoleById(long roleId) {
        // Linear scan of the cache; it returns null when no role matches or before any load.
        for (Role role : roleList) {
            if (role.f_roleId == roleId) {
                return role;
            }
        }
        return null;
    }

    public interface IGetRoleDataCallback {
        void onGetRoleData(boolean success, Role roleInfo);
    }

    public void getRoleData(IGetRoleDataCallback callback) {
        BaseNetScene scene = new GetAllRoleListWithIconScene(Long.toString(userId));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseJson, Object object) {
                // Both error values must be zero. Otherwise the callback still runs, but with an
                // empty list.
                if (errorType == 0 && errorCode == 0) {
                    JSONObject dataJson = responseJson != null ? responseJson.optJSONObject("data") : null;
                    List<Role> data = parseRoleList(dataJson);
                    handleGetRoleDataResult(data, callback);
                } else {
                    TLog.error(TAG, "getRoleData onNetEnd fail: %d, returnCode:%d, returnMsg:%s", errorType, errorCode, errorMsg);
                    handleGetRoleDataResult(Collections.emptyList(), callback);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void handleGetRoleDataResult(List<Role> data, IGetRoleDataCallback callback) {
        // Posted to the UI handler so the cache is written and the callback runs on the main
        // thread, whatever thread delivered the network result.
        ThreadPool.getUiHandler().post(() -> {
            // An empty list counts as failure whether it came from an error or a reply with no
            // roles, and it leaves roleList as it was.
            boolean success = !data.isEmpty();
            Role roleInfo = null;
            if (success) {
                roleList.clear();
                roleList.addAll(data);
                roleInfo = getMainRole(data);
            }
            if (callback != null) {
                callback.onGetRoleData(success, roleInfo);
            }
        });
    }

    private Role getMainRole(List<Role> data) {
        Role roleInfo = null;
        for (Role role : data) {
            // The first role flagged as main wins. If none is flagged, the first role in server
            // order is used, so roles [A, B] with no flag give A.
            if (role.f_isMainRole) {
                roleInfo = role;
                break;
            }
        }
        if (roleInfo == null && !data.isEmpty()) {
            roleInfo = data.get(0);
        }
        return roleInfo;
    }

    private List<Role> parseRoleList(JSONObject json) {
        List<Role> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        // The roles sit in an array stored under the key "20004" inside the data object; if that
        // key is missing, the result is an empty list.
        JSONArray jsonArray = json.optJSONArray(Integer
                .toString(20004));
        if (jsonArray == null) {
            return list;
        }
        // Entries that are not objects, or that Role.parseRole turns into null, are skipped so the
        // rest of the list is still used.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Role role = Role.parseRole(obj);
            if (role == null) {
                continue;
            }
            list.add(role);
        }
        return list;
    }

    public interface IUpdateRoleStatusCallback {

        void onRoleStatusUpdate(boolean success, Role role);
    }

    public void updateRoleStatus(long selectRoleId, IUpdateRoleStatusCallback callback) {
        BaseNetScene scene = new GetAllRoleListWithIconScene(Long.toString(userId));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseJson, Object object) {
                if (errorType == 0 && errorCode == 0) {
                    JSONObject dataJson = responseJson != null ? responseJson.optJSONObject("data") : null;
                    List<Role> data = parseRoleList(dataJson);
                    handleUpdateRoleStatusResult(data, selectRoleId, callback);
                } else {
                    TLog.error(TAG, "updateRoleStatus onNetEnd fail: %d, returnCode:%d, returnMsg:%s", errorType, errorCode, errorMsg);
                    handleUpdateRoleStatusResult(Collections.emptyList(), selectRoleId, callback);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void handleUpdateRoleStatusResult(List<Role> data, long selectRoleId, IUpdateRoleStatusCallback callback) {
        ThreadPool.getUiHandler().post(() -> {
            Role roleInfo = null;
            // There is no break, so if several roles share the id, the last one is taken.
            for (Role role : data) {
                if (role.f_roleId == selectRoleId) {
                    roleInfo = role;
                }
            }
            // Success only means the selected role is in the fresh list; an empty or failed reply
            // gives false and null.
            boolean success = roleInfo != null;
            if (callback != null) {
                callback.onRoleStatusUpdate(success, roleInfo);
            }
        });
    }

    public ArrayList<Role> getRoleList() {
        // Returns the live cache list itself, so callers see later replacements and any change
        // they make affects the cache.
        return roleList;
    }
}
