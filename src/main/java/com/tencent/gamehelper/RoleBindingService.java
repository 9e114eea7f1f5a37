/*
 * Offers two service-center entries for binding a game role to the logged-in user on the device.
 * The asynchronous bind first gets the session for a user id, then searches roles by name and
 * takes the first hit. It stores that role's fields in the shared key-value store under keys
 * ending in the user id, and uploads the role id. The synchronous getter reads the same keys back,
 * so saveBoundRole and onGetBoundRole must agree on every key name, including the HAS_ROLE_BOUND
 * flag that gates the read.
 */
package com.tencent.gamehelper;

import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RoleBindScene;
import com.tencent.gamehelper.netscene.RoleSearchScene;
import com.tencent.wegame.common.servicecenter.ServiceBridge;
import com.tencent.wegame.common.servicecenter.ServiceCallback;
import com.tencent.wegame.common.servicecenter.ServiceCenter;
import com.tencent.wegame.common.servicecenter.ServiceProvider;
import com.tencent.wegame.common.servicecenter.SyncServiceBridge;
import com.tencent.wegame.common.storage.SharedKeyValueStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleBindingService implements ServiceProvider {

    private static final String TAG = RoleBindingService.class.getSimpleName();

    @ServiceBridge(name = "service_app_bind_role_locally")
    public void onBindRoleLocally(Map<String, Object> params, final ServiceCallback callback) {
        // Read unchecked from params; a missing key yields null, which is passed to the search as
        // is.
        final String roleName = (String) params.get("param_key_role_name");

        ServiceCenter.getInstance().callService("service_login_get_session", null, new ServiceCallback() {
            @Override
            public void onResult(ServiceState state, Object result) {
                if (state == ServiceState.SUCCESS && result != null) {
                    // The session result is cast to a Map, and the user id comes from its
                    // param_user_id entry; this id becomes the suffix of every stored key.
                    Map<String, Object> userData = (Map<String, Object>) result;
                    final String userId = (String) userData.get("param_user_id");

                    RoleSearchScene scene = new RoleSearchScene(0, "stranger", roleName);
                    scene.setCallback(new NetEndListener() {
                        @Override
                        public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject dataJson, Object callbackData) {
                            // Search results are handled on the main thread, so the store writes,
                            // the upload and the callback all run there whatever thread onNetEnd
                            // came from.
                            MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A network or server error skips straight to the final FAIL
                                    // with errMsg. A success with no "data" object fails early. A
                                    // success whose list is missing or empty also falls through to
                                    // that final FAIL.
                                    if (errType == 0 && errCode == 0) {
                                        TLog.d(TAG, "SearchGetResultByTypeScene rsp, data = " + dataJson.toString());

                                        JSONObject searchResult = dataJson.optJSONObject("data");
                                        if (searchResult == null) {
                                            if (callback != null) {
                                                callback.onResult(ServiceCallback.ServiceState.FAIL, errMsg);
                                            }
                                            return;
                                        }

                                        JSONArray roleList = searchResult.optJSONArray("list");
                                        if (roleList != null && roleList.length() > 0) {
                                            // Only the first entry is used, even when several
                                            // roles match the name.
                                            JSONObject role = roleList.optJSONObject(0);
                                            // optLong gives 0 when roleId is absent; the string
                                            // becomes "0", which is not empty, so saveBoundRole
                                            // still marks the user as bound.
                                            long roleId = role.optLong("roleId");
                                            String foundRoleName = role.optString("roleName");
                                            String avatarUrl = role.optString("avatar");
                                            // originalRoleId is stored under the
                                            // BOUND_ROLE_STEAM_ID_KEY_V2_ key and is returned by
                                            // onGetBoundRole as param_key_role_id.
                                            String steamId = role.optString("originalRoleId");

                                            saveBoundRole(userId, roleId + "", foundRoleName, avatarUrl, steamId);
                                            // The upload is sent after the local save, and SUCCESS
                                            // is reported without waiting for it; an upload
                                            // failure does not change the result.
                                            uploadBoundRole(userId, roleId);

                                            if (callback != null) {
                                                callback.onResult(ServiceCallback.ServiceState.SUCCESS, "");
                                            }

                                            return;
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onResult(ServiceCallback.ServiceState.FAIL, errMsg);
                                    }
                                }
                            });
                        }
                    });
                    NetSceneQueue.getInstance().enqueue(scene);
                } else {
                    // On session failure a log line is written and the callback passed in is
                    // told of the failure.
                    TLog.e(TAG, "onBindRoleLocally get sesion fail");
                    if (callback != null) {
                        callback.onResult(ServiceCallback.ServiceState.FAIL, "");
                    }
                }
            }
        });
    }

    /**
     * Sends the binding to the server without reporting back; a successful response is only
     * logged, and errors are dropped.
     */
    public static void uploadBoundRole(String userId, long roleId) {
        RoleBindScene scene = new RoleBindScene(userId, roleId);
        scene.setCallback(new NetEndListener() {
            @Override
            public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject dataJson, Object callbackData) {
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (errType == 0 && errCode == 0) {
                            TLog.d(TAG, "SearchGetResultByTypeScene rsp, data = " + dataJson.toString());
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }

    /**
     * Whether a role is bound is decided by roleId alone. The flag is written first in both cases.
     * A null or "" roleId sets it false and removes all four fields; any other value sets it true
     * and writes all four. Example: "12" stores the name, originalRoleId, avatar and "12".
     */
    public static void saveBoundRole(final String userId, String roleId, String roleName, String avatarUrl, String steamId) {
        boolean hasBound = !TextUtils.isEmpty(roleId);
        SharedKeyValueStore.getInstance().putBoolean("HAS_ROLE_BOUND_LOCALLY_KEY_V2_" + userId, hasBound);

        if (hasBound) {
            SharedKeyValueStore.getInstance().putString("BOUND_ROLE_NAME_KEY_V2_" + userId, roleName);
            SharedKeyValueStore.getInstance().putString("BOUND_ROLE_STEAM_ID_KEY_V2_" + userId, steamId);
            SharedKeyValueStore.getInstance().putString("BOUND_ROLE_URL_KEY_" + userId, avatarUrl);
            SharedKeyValueStore.getInstance().putString("BOUND_ROLE_ID_KEY_V2_" + userId, roleId);
        } else {
            SharedKeyValueStore.getInstance().remove("BOUND_ROLE_NAME_KEY_V2_" + userId);
            SharedKeyValueStore.getInstance().remove("BOUND_ROLE_STEAM_ID_KEY_V2_" + userId);
            SharedKeyValueStore.getInstance().remove("BOUND_ROLE_URL_KEY_" + userId);
            SharedKeyValueStore.getInstance().remove("BOUND_ROLE_ID_KEY_V2_" + userId);
        }
    }

    /**
     * Returns an empty map when param_user_id is null or empty, or when the flag for that user is
     * false. Otherwise it returns four entries. PARAM_KEY_ROLE_HELPER_ID carries the numeric
     * roleId string, while param_key_role_id carries the stored originalRoleId value.
     */
    @SyncServiceBridge(name = "service_app_get_bound_role")
    public Object onGetBoundRole(Map<String, Object> params) {
        final String userId = (String) params.get("param_user_id");
        if (TextUtils.isEmpty(userId)) {
            return new HashMap<String, String>();
        }

        boolean hasBound = SharedKeyValueStore.getInstance().getBoolean("HAS_ROLE_BOUND_LOCALLY_KEY_V2_" + userId, false);
        if (!hasBound) {
            return new HashMap<String, String>();
        }

        return new HashMap<String, String>() {{
                put("param_key_role_id", SharedKeyValueStore.getInstance().getString("BOUND_ROLE_STEAM_ID_KEY_V2_" + userId));
                put("param_key_role_name", SharedKeyValueStore.getInstance().getString("BOUND_ROLE_NAME_KEY_V2_" + userId));
                put("param_key_role_url", SharedKeyValueStore.getInstance().getString("BOUND_ROLE_URL_KEY_" + userId));
                put("PARAM_KEY_ROLE_HELPER_ID", SharedKeyValueStore.getInstance().getString("BOUND_ROLE_ID_KEY_V2_" + userId));
            }};
    }
}
