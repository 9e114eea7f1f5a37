/*
 * Loads the user's roles for the current game through RoleListScene, keeps them in a list and
 * tracks one current role that can be switched by id. fetchRoleData parses the array under data
 * keyed by RemoteConfig.gameId. When no current role is set yet, it picks the first main role, or
 * else the first role. changeRole swaps the current role and then re-requests the list to refresh
 * just that role. Results reach the single listener through runnables posted to the main handler,
 * except onChangeRole, which fires on the caller's thread.
 */
package com.tencent.gamehelper.ui.asset;

import com.tencent.gamehelper.global.RemoteConfig;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.RoleListScene;
import com.tencent.gamehelper.base.foundationutil.thread.MainThreadHelper;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleDataManager {

    private static final String TAG = "RoleDataManager";

    /**
     * Refilled in place by each successful fetch; getRoleList hands out this same list object, so
     * callers see later changes.
     */
    private ArrayList<Role> mRoleList = new ArrayList<>();
    /**
     * Kept across fetches: once set, a later fetch does not replace it, even if the new list holds
     * no role with its id.
     */
    private Role mNowRole = null;
    /**
     * Mirrors mNowRole's id. It starts at 0, so changeRole(0) is ignored until a role is chosen.
     */
    private long mNowRoleId = 0;
    private long mUserId;
    private onDataChangedListener mListener;

    // 是否正在获取角色数据
    private volatile boolean isDataFetching = false;

    /**
     * Fetch success and fetch failure both end in onGetRoleData, so a listener can tell them apart
     * only by the role list contents.
     */
    public interface onDataChangedListener {
        void onGetRoleData();
        void onChangeRole();
        void onRoleStatusUpdate();
    }

    public RoleDataManager(long userId) {
        mUserId = userId;
    }

    public ArrayList<Role> getRoleList() {
        return mRoleList;
    }

    public Role getNowRole() {
        return mNowRole;
    }

    public void setDataChangeListener(onDataChangedListener listener) {
        mListener = listener;
    }

    /**
     * Allows one request at a time. The flag is set here and cleared only inside the posted
     * success or failure runnable, so a call made before that runnable runs returns without
     * sending a request.
     */
    public void fetchRoleData() {

        if (isDataFetching) {
            return;
        }

        isDataFetching = true;
        RoleListScene scene = new RoleListScene(Long.toString(mUserId));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errMsg, JSONObject responseJson, Object data) {
                // A non-zero errCode or errorType fails before the list is touched, so the
                // previous roles stay.
                if (errCode != 0 || errorType != 0) {
                    TLog.error(TAG, "fetchRoleData onNetEnd result:%d, returnCode:%d, returnMsg:%s", errCode, errorType, errMsg);
                    notifyFetchDataFail();
                    return;
                }

                if (responseJson != null) {
                    // The list is cleared before the data object is checked, so a response missing
                    // data leaves the list empty.
                    mRoleList.clear();
                    JSONObject contentObject = responseJson.optJSONObject("data");
                    if (contentObject == null) {
                        notifyFetchDataFail();
                        return;
                    }
                    JSONArray array = contentObject.optJSONArray(Integer.toString(RemoteConfig.gameId));
                    JSONObject dataObj;
                    for (int i = 0; array != null && i < array.length(); ++i) {
                        dataObj = array.optJSONObject(i);
                        if (dataObj != null) {
                            Role roleinfo = Role.parseRole(dataObj);
                            if (roleinfo != null) {
                                // Takes only the first main role, and only when no current role
                                // exists yet.
                                if (mNowRole == null) {
                                    if (roleinfo.f_isMainRole) {
                                        mNowRoleId = roleinfo.f_roleId;
                                        mNowRole = roleinfo;
                                    }
                                }
                                mRoleList.add(roleinfo);
                            }
                        }
                    }
                    // With no main role, the first parsed role becomes current; an empty array
                    // leaves mNowRole null.
                    if (mNowRole == null) {
                        if (!mRoleList.isEmpty()) {
                            Role roleinfo = mRoleList.get(0);
                            mNowRole = roleinfo;
                            mNowRoleId = roleinfo.f_roleId;
                        }
                    }
                    notifyFetchDataSuccess();
                } else {
                    TLog.error(TAG, "fetchRoleData onNetEnd result:%d, returnCode:%d, returnMsg:%s", errCode, errorType, errMsg);
                    notifyFetchDataFail();
                }
            }

        });
        SceneCenter.getInstance().doScene(scene);

    }

    /**
     * Does nothing when roleId is already current or no listed role has that id; otherwise the
     * first match becomes current.
     */
    public void changeRole(long roleId) {
        if (mRoleList == null) {
            return;
        }

        if (mNowRoleId == roleId) {
            return;
        }

        for (int i = 0; i < mRoleList.size(); ++i) {
            Role role = mRoleList.get(i);
            if (null != role) {
                if (role.f_roleId == roleId) {
                    updateNowRow(role);
                    break;
                }
            }
        }
    }

    /**
     * Calls onChangeRole directly on the calling thread before the status refresh request goes
     * out.
     */
    private void updateNowRow(Role role) {

        mNowRole = role;
        mNowRoleId = role.f_roleId;
        if (mListener != null) {
            mListener.onChangeRole();
        }

        updateNowRoleStatus();

    }

    /**
     * Sends a second RoleListScene request and replaces mNowRole with the freshly parsed role of
     * the same id; the entry in mRoleList stays the earlier object. Errors, and a role missing
     * from the response, are dropped without any notification.
     */
    private void updateNowRoleStatus() {
        if (mNowRole == null) {
            TLog.warn(TAG, "updateNowRoleStatus mNowRole == null");
            return;
        }

        RoleListScene scene = new RoleListScene(Long.toString(mUserId));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errMsg, JSONObject responseJson, Object data) {
                if (errCode != 0 || errorType != 0) {
                    return;
                }

                if (responseJson != null) {
                    JSONObject contentObject = responseJson.optJSONObject("data");
                    if (contentObject == null) {
                        return;
                    }
                    JSONArray array = contentObject.optJSONArray(Integer.toString(RemoteConfig.gameId));
                    JSONObject dataObj;
                    for (int i = 0; array != null && i < array.length(); ++i) {
                        dataObj = array.optJSONObject(i);
                        if (dataObj != null) {
                            Role roleinfo = Role.parseRole(dataObj);
                            if (roleinfo != null) {
                                // Compares against mNowRole as it is when the response arrives, so
                                // if the role was changed again meanwhile, the newer one is
                                // refreshed.
                                if (roleinfo.f_roleId == mNowRole.f_roleId){
                                    mNowRoleId = roleinfo.f_roleId;
                                    mNowRole = roleinfo;
                                    notifyRoleStatusUpdate();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void notifyRoleStatusUpdate(){
        MainThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRoleStatusUpdate();
                }
            }
        });
    }

    private void notifyFetchDataSuccess() {
        MainThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetRoleData();
                }
                isDataFetching = false;
            }
        });
    }

    /**
     * Posts the same onGetRoleData callback as success; both clear isDataFetching on the main
     * handler after notifying.
     */
    private void notifyFetchDataFail() {
        MainThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetRoleData();
                }
                isDataFetching = false;
            }
        });
    }


}
