/*
 * Backs the asset page by holding LiveData for the page status, the chosen role, charm and coins,
 * depot tabs, the depot privacy switch and the show window items. loadData first resolves a role
 * through RoleDataManager, then starts the charm/coin, show window and privacy requests, which run
 * independently and may answer in any order. changeRole swaps the role, blanks the shown data and
 * reloads. Network callbacks for per-role data are checked against currentRoleId, so a reply for a
 * role that is no longer selected is dropped. The two FromNet methods are separate one-shot
 * loaders that each return a new LiveData and leave the shared fields alone.
 */
package com.tencent.gamehelper.ui.asset.viewmodel;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetCharmAndCoinsScene;
import com.tencent.gamehelper.netscene.GetPrivacyScene;
import com.tencent.gamehelper.netscene.GetShowWindowScene;
import com.tencent.gamehelper.ui.asset.model.AssetData;
import com.tencent.gamehelper.ui.asset.model.CharmCoinBean;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.utils.RoleDataManager;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>资产页面ViewModel</p>
 */
public class GameAssetViewModel extends AndroidViewModel {

    private static final String TAG = "GameAssetViewModel";
    private MutableLiveData<Integer> statusLiveData;
    private MutableLiveData<Boolean> actionBarStyleLiveData;
    private MutableLiveData<Role> roleLiveData;
    private MutableLiveData<CharmCoinBean> charmCoinLiveData;
    private MutableLiveData<List<DepotTabBean>> depotLiveData;
    private MutableLiveData<Integer> privacyLiveData;
    private MutableLiveData<List<WindowItemBean>> showWindowLiveData;
    private long userId;
    /**
     * 0 means no role has been picked yet; loadData then fetches role data before loading anything
     * else.
     */
    private long currentRoleId;
    /**
     * Stays true until the first successful charm/coin load, so a later failure keeps showing old
     * data instead of switching the status.
     */
    private boolean isPageEmpty;
    private RoleDataManager roleDataManager;
    // 缓存展示柜的数据
    private List<WindowItemBean> windowItemList;

    public GameAssetViewModel(Application application) {
        super(application);
        statusLiveData = new MutableLiveData<>();
        actionBarStyleLiveData = new MutableLiveData<>();
        roleLiveData = new MutableLiveData<>();
        charmCoinLiveData = new MutableLiveData<>();
        depotLiveData = new MutableLiveData<>();
        privacyLiveData = new MutableLiveData<>();
        showWindowLiveData = new MutableLiveData<>();
        // Read once here; loadData posts 50000 and stops when this is 0.
        userId = AccountMgr.getInstance().getMyselfUserId();
        currentRoleId = 0;
        isPageEmpty = true;
        roleDataManager = new RoleDataManager(userId);
        windowItemList = new ArrayList<>();
    }

    private void handleGetBaseAssetData(boolean isSuccess, long roleId, CharmCoinBean bean, List<DepotTabBean> list) {
        // The role check and the setValue calls run on the UI thread, the same thread changeRole
        // writes currentRoleId on.
        ThreadPool.getUiHandler().post(() -> {
            // Drops stale replies, e.g. a request for role 5 that returns after changeRole(7) has
            // set currentRoleId to 7.
            if (roleId != currentRoleId) {
                return;
            }
            if (isSuccess) {
                isPageEmpty = false;
                statusLiveData.setValue(30000);
                charmCoinLiveData.setValue(bean);
                depotLiveData.setValue(list);
            } else if (isPageEmpty) {
                statusLiveData.setValue(40000);
            }
        });
    }

    private void handleGetShowWindowData(long roleId, List<WindowItemBean> list) {
        ThreadPool.getUiHandler().post(() -> {
            if (roleId != currentRoleId) {
                return;
            }
            // The cache is cleared even on failure, because a failed request arrives here as an
            // empty list.
            windowItemList.clear();
            if (!list.isEmpty()) {
                ArrayList<WindowItemBean> result = new ArrayList<>(list);
                windowItemList.addAll(result);
            }
            // The LiveData gets the list as received, while windowItemList keeps its own copy, so
            // clearing the cache later does not change what observers hold.
            showWindowLiveData.setValue(list);
        });
    }

    private void loadBaseAssetData(long roleId) {
        BaseNetScene getCharmAndCoinsScene = new GetCharmAndCoinsScene(roleId);
        getCharmAndCoinsScene.setCallback((sceneId, errCode, errMsg, responseData, user) -> {
            // Success needs both sceneId and errCode to be 0. A missing "data" object still counts
            // as success, and parseDepotData then returns an empty list.
            if (sceneId == 0 && errCode == 0) {
                b.b(TAG, "loadBaseAssetData success: data:%s", responseData);
                JSONObject data = null;
                if (responseData != null) {
                    data = responseData.optJSONObject("data");
                }
                handleGetBaseAssetData(true, roleId, CharmCoinBean.parseBean(data), parseDepotData(data));
            } else {
                b.f(TAG, "loadBaseAssetData fail: result:%d, returnCode:%d, returnMsg:%s", sceneId, errCode, errMsg);
                handleGetBaseAssetData(false, roleId, null, null);
            }
        });
        SceneCenter.getInstance().doScene(getCharmAndCoinsScene);
    }

    /**
     * Starts three requests without waiting for any of them. Unlike changeRole, this also
     * refreshes the privacy switch but does not refresh the role status.
     */
    private void loadDataInner(long roleId) {
        loadBaseAssetData(roleId);
        loadShowWindowData(roleId);
        updatePrivacyStatus();
    }

    private void loadShowWindowData(long roleId) {
        BaseNetScene getShowWindowScene = new GetShowWindowScene(roleId);
        getShowWindowScene.setCallback((sceneId, errCode, errMsg, responseData, user) -> {
            if (sceneId == 0 && errCode == 0) {
                b.b(TAG, "GetShowWindowScene success: data:%s", responseData);
                JSONObject data = null;
                if (responseData != null) {
                    data = responseData.optJSONObject("data");
                }
                List<WindowItemBean> result = parseShowWindowData(data);
                handleGetShowWindowData(roleId, result);
            } else {
                b.f(TAG, "GetShowWindowScene fail: result:%d, returnCode:%d, returnMsg:%s", sceneId, errCode, errMsg);
                // A failed request is passed on as an empty list, so the show window is blanked
                // for the current role.
                handleGetShowWindowData(roleId, Collections.emptyList());
            }
        });
        SceneCenter.getInstance().doScene(getShowWindowScene);
    }

    private List<DepotTabBean> parseDepotData(JSONObject data) {
        List<DepotTabBean> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        JSONArray depot = data.optJSONArray("depot");
        // A missing or empty "depot" array gives an empty list. Each tab's background resource is
        // picked from its tabName.
        if (depot != null && depot.length() > 0) {
            for (int i = 0; i < depot.length(); ++i) {
                JSONObject ob = depot.optJSONObject(i);
                DepotTabBean bean = DepotTabBean.parseBean(ob);
                bean.bgResId = AssetBaseUtil.getDepotItemBgRes(bean.tabName);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Static and side-effect free, so callers can parse a show window payload without a view model
     * instance.
     */
    public static List<WindowItemBean> parseShowWindowData(@Nullable JSONObject data) {
        List<WindowItemBean> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        JSONArray items;
        try {
            // "items" may be a JSONArray or a string holding JSON array text. Reparsing toString()
            // covers both, and a value that does not parse as an array gives an empty list.
            Object rawItems = data.opt("items");
            items = rawItems != null ? new JSONArray(rawItems.toString()) : null;
        } catch (JSONException e) {
            e.printStackTrace();
            items = null;
        }
        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); ++i) {
                JSONObject ob = items.optJSONObject(i);
                WindowItemBean bean = WindowItemBean.parseBean(ob);
                list.add(bean);
            }
        }
        return list;
    }

    private void updatePrivacyStatus() {
        BaseNetScene getPrivacyScene = new GetPrivacyScene();
        // Only pushes a value when "gamedepot" is present and readable as an int; a failure, a
        // missing key or a bad value leaves the previous value in privacyLiveData.
        getPrivacyScene.setCallback((sceneId, errCode, errMsg, responseData, user) -> {
            if (sceneId == 0 && errCode == 0) {
                b.b(TAG, "GetPrivacyScene success: data:%s", responseData);
                JSONObject data;
                if (responseData != null) {
                    data = responseData.optJSONObject("data");
                } else {
                    data = null;
                }
                if (data == null) {
                    return;
                }
                if (!data.has("gamedepot")) {
                    return;
                }
                try {
                    int status = data.getInt("gamedepot");
                    // postValue is used because the callback thread is not fixed here.
                    privacyLiveData.postValue(status);
                } catch (JSONException e) {
                    b.g(TAG, e);
                }
            } else {
                b.f(TAG, "GetPrivacyScene fail: result:%d, returnCode:%d, returnMsg:%s", sceneId, errCode, errMsg);
            }
        });
        SceneCenter.getInstance().doScene(getPrivacyScene);
    }

    private void updateRoleStatus(long roleId) {
        roleDataManager.updateRoleStatus(roleId, (status, role) -> {
            // Takes effect only on success and only if the role is still selected when the
            // callback fires.
            if (status && roleId == currentRoleId) {
                roleLiveData.postValue(role);
            }
        });
    }

    /**
     * Does nothing for the role already selected or for an id that roleDataManager does not know.
     */
    public void changeRole(long selectRoleId) {
        if (selectRoleId == currentRoleId) {
            return;
        }
        Role selectRole = roleDataManager.getRoleById(selectRoleId);
        if (selectRole == null) {
            b.l(TAG, "changeRole, selectRoleId: %s, selectRole is null", selectRoleId);
            return;
        }
        roleLiveData.setValue(selectRole);
        // Must be set before the requests start, because their callbacks compare against it.
        currentRoleId = selectRoleId;
        windowItemList.clear();
        // Observers see empty placeholders until the new role's replies arrive. The privacy switch
        // is not reloaded here.
        charmCoinLiveData.setValue(new CharmCoinBean());
        depotLiveData.setValue(Collections.emptyList());
        showWindowLiveData.setValue(Collections.emptyList());
        /**
         * 更新子业务模块数据
         */
        loadBaseAssetData(selectRoleId);
        loadShowWindowData(selectRoleId);
        /**
         * 更新角色信息
         */
        updateRoleStatus(selectRoleId);
    }

    /**
     * Charm, coins and depot tabs of a role as one AssetData, whose roleId is set in every state
     * (loading, success, nothing, error) so an observer can tell which role a result is for.
     */
    public MutableLiveData<DataResource<AssetData>> loadAssetDataFromNet(long roleId) {
        MutableLiveData<DataResource<AssetData>> liveData = new MutableLiveData<>();
        liveData.setValue(DataResource.loading(new AssetData(roleId, null, null)));
        BaseNetScene scene = new GetCharmAndCoinsScene(roleId);
        scene.setCallback((sceneId, errCode, errMsg, responseData, user) -> {
            // A failed request is an error; a successful reply without "data" is nothing. Both
            // keep the roleId.
            if (sceneId != 0 || errCode != 0) {
                b.f(TAG, "loadAssetDataFromNet fail: result:%d, returnCode:%d, returnMsg:%s", sceneId, errCode, errMsg);
                liveData.postValue(DataResource.error(errMsg, new AssetData(roleId, null, null)));
                return;
            }
            JSONObject data = responseData == null ? null : responseData.optJSONObject("data");
            if (data == null) {
                liveData.postValue(DataResource.nothing(new AssetData(roleId, null, null)));
                return;
            }
            liveData.postValue(DataResource.success(new AssetData(roleId, CharmCoinBean.parseBean(data), parseDepotData(data))));
        });
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * The show window items of a role; a failure is an error with no data.
     */
    public MutableLiveData<DataResource<List<WindowItemBean>>> getShowWindowDataFromNet(long roleId) {
        // No loading state is emitted before the request. A success with no "data" yields an empty
        // list, because parseShowWindowData returns one for null.
        MutableLiveData<DataResource<List<WindowItemBean>>> liveData = new MutableLiveData<>();
        BaseNetScene scene = new GetShowWindowScene(roleId);
        scene.setCallback((sceneId, errCode, errMsg, responseData, user) -> {
            if (sceneId != 0 || errCode != 0) {
                b.f(TAG, "getShowWindowDataFromNet fail: result:%d, returnCode:%d, returnMsg:%s", sceneId, errCode, errMsg);
                liveData.postValue(DataResource.error(errMsg, null));
                return;
            }
            JSONObject data = responseData == null ? null : responseData.optJSONObject("data");
            liveData.postValue(DataResource.success(parseShowWindowData(data)));
        });
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * Asks for the depot privacy switch again and returns the live data it arrives in.
     */
    public MutableLiveData<Integer> getPrivacyValue() {
        updatePrivacyStatus();
        return privacyLiveData;
    }

    public MutableLiveData<Boolean> getActionBarStyleLiveData() {
        return actionBarStyleLiveData;
    }

    public MutableLiveData<CharmCoinBean> getCharmCoinLiveData() {
        return charmCoinLiveData;
    }

    public long getCurrentRoleId() {
        return currentRoleId;
    }

    public MutableLiveData<List<DepotTabBean>> getDepotLiveData() {
        return depotLiveData;
    }

    public MutableLiveData<Integer> getPrivacyLiveData() {
        return privacyLiveData;
    }

    public List<Role> getRoleList() {
        return roleDataManager.getRoleList();
    }

    public MutableLiveData<Role> getRoleLiveData() {
        return roleLiveData;
    }

    /**
     * Returns the cache list itself, so its contents change with later loads and role changes.
     */
    public List<WindowItemBean> getShowWindowData() {
        return windowItemList;
    }

    public MutableLiveData<List<WindowItemBean>> getShowWindowLiveData() {
        return showWindowLiveData;
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public long getUserId() {
        return userId;
    }

    public void loadData() {
        if (userId == 0) {
            statusLiveData.postValue(50000);
            return;
        }
        // 10000 is posted only while nothing has loaded, so a refresh over shown data keeps the
        // current status.
        if (isPageEmpty) {
            statusLiveData.postValue(10000);
        }
        // The first call resolves a role and sets currentRoleId. Later calls reload the same role.
        if (currentRoleId == 0) {
            /**
             * 加载角色数据，然后更新相关子模块的数据
             */
            roleDataManager.getRoleData((res, role) -> {
                if (res) {
                    roleLiveData.setValue(role);
                    currentRoleId = role.f_roleId;
                    loadDataInner(currentRoleId);
                } else {
                    // A failure to get role data posts 50000 when the network is connected and
                    // 40000 when it is not.
                    if (NetTools.getInstance().isConnected()) {
                        statusLiveData.postValue(50000);
                    } else {
                        statusLiveData.postValue(40000);
                    }
                }
            });
        } else {
            loadDataInner(currentRoleId);
        }
    }
}
