/*
 * Fetches a user's role list from the server and delivers the results on the UI thread.
 * getRoleData and updateRoleStatus each run a GetAllRoleListWithIconScene for the stored userId.
 * Each parses the role array from the response's data object and posts the outcome through the UI
 * handler. Only getRoleData replaces the cached roleList, which getRoleById and getRoleList read;
 * updateRoleStatus only looks up one role in the fresh result.
 */
package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAllRoleListWithIconScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleDataManager {
    private final static String TAG = "RoleDataManager";
    /**
     * Cached roles, replaced only by a non-empty getRoleData result; an empty or failed response
     * leaves the previous list in place.
     */
    private ArrayList<Role> roleList = new ArrayList<>();
    private long userId;

    public interface IGetRoleDataCallback {
        void onGetRoleData(boolean success, Role mainRole);
    }

    public interface IUpdateRoleStatusCallback {
        void onRoleStatusUpdate(boolean success, Role selectRole);
    }

    public RoleDataManager(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the first role flagged as main, otherwise the first role, or null for an empty list.
     * With [A, B(main), C] it returns B; with [A, B] and neither flagged, it returns A.
     */
    private Role getMainRole(List<Role> roleList) {
        Role mainRole = null;
        for (Role role : roleList) {
            if (role.f_isMainRole) {
                mainRole = role;
                break;
            }
        }
        if (mainRole == null && !roleList.isEmpty()) {
            mainRole = roleList.get(0);
        }
        return mainRole;
    }

    private void handleGetRoleDataResult(final List<Role> roles, IGetRoleDataCallback callback) {
        // Posting to the UI handler means the cache changes and the callback runs on the UI
        // thread, whichever thread the network callback arrived on.
        ThreadPool.getUiHandler().post(() -> {
            // An empty list counts as failure, so a successful request that returns no roles is
            // reported the same way as a network error.
            boolean success = !roles.isEmpty();
            Role mainRole = null;
            if (success) {
                roleList.clear();
                roleList.addAll(roles);
                mainRole = getMainRole(roles);
            }
            if (callback != null) {
                callback.onGetRoleData(success, mainRole);
            }
        });
    }

    private void handleUpdateRoleStatusResult(final List<Role> roles, final long roleId,
                                              IUpdateRoleStatusCallback callback) {
        ThreadPool.getUiHandler().post(() -> {
            Role selectRole = null;
            // There is no break, so if several roles share the id the last one wins; roleList is
            // left untouched here.
            for (Role role : roles) {
                if (role.f_roleId == roleId) {
                    selectRole = role;
                }
            }
            boolean success = selectRole != null;
            if (callback != null) {
                callback.onRoleStatusUpdate(success, selectRole);
            }
        });
    }

    /**
     * Never returns null: a missing data object, a missing array, or an entry that is not an
     * object or that Role.parseRole rejects only shortens the list, down to empty. The array is
     * read under the key "20004".
     */
    private List<Role> parseRoleList(JSONObject jsonObject) {
        List<Role> roleArrayList = new ArrayList<>();
        if (jsonObject == null) {
            return roleArrayList;
        }
        JSONArray arr = jsonObject.optJSONArray(Integer.toString(20004));
        if (arr == null) {
            return roleArrayList;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject roleJson = arr.optJSONObject(i);
            if (roleJson != null) {
                Role role = Role.parseRole(roleJson);
                if (role != null) {
                    roleArrayList.add(role);
                }
            }
        }
        return roleArrayList;
    }

    /**
     * Searches only the cached list, so it returns null until a getRoleData call has succeeded.
     */
    public Role getRoleById(long roleId) {
        for (Role role : roleList) {
            if (role.f_roleId == roleId) {
                return role;
            }
        }
        return null;
    }

    /**
     * 获取角色数据
     */
    public void getRoleData(final IGetRoleDataCallback callback) {
        BaseNetScene scene = new GetAllRoleListWithIconScene(Long.toString(userId));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object msgData) {
                // Both codes must be zero; anything else is logged and turned into an empty list,
                // so the callback still fires, with success false.
                if (errType == 0 && errCode == 0) {
                    JSONObject data = responseJson != null ? responseJson.optJSONObject("data") : null;
                    List<Role> roles = parseRoleList(data);
                    handleGetRoleDataResult(roles, callback);
                } else {
                    b.f(TAG, "getRoleData onNetEnd fail: %d, returnCode:%d, returnMsg:%s",
                            errType, errCode, errMsg);
                    handleGetRoleDataResult(Collections.emptyList(), callback);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Returns the live list rather than a copy; each successful getRoleData clears and refills it.
     */
    public ArrayList<Role> getRoleList() {
        return roleList;
    }

    /**
     * Fetches the whole list again and reports the role that matches selectRoleId; success is
     * false when the request fails or the id is absent.
     */
    public void updateRoleStatus(final long selectRoleId, final IUpdateRoleStatusCallback callback) {
        BaseNetScene scene = new GetAllRoleListWithIconScene(Long.toString(userId));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object msgData) {
                if (errType == 0 && errCode == 0) {
                    JSONObject data = responseJson != null ? responseJson.optJSONObject("data") : null;
                    List<Role> roles = parseRoleList(data);
                    handleUpdateRoleStatusResult(roles, selectRoleId, callback);
                } else {
                    b.f(TAG, "updateRoleStatus onNetEnd fail: %d, returnCode:%d, returnMsg:%s",
                            errType, errCode, errMsg);
                    handleUpdateRoleStatusResult(Collections.emptyList(), selectRoleId, callback);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }
}
