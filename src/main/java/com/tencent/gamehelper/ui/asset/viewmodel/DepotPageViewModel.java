/*
 * Drives the depot page: it loads the tab list, picks the tab to select, shows a share guide once,
 * fetches share data and submits the showcase selection. Each request builds a network scene for
 * the current roleId and runs it through SceneCenter. Each callback either posts to the UI handler
 * before calling setValue or uses postValue directly. roleId is read when a scene is built, and
 * tabId when the tab response is handled, so the setters should be called before getMainTabList.
 * Status values follow DepotItemViewModel: 10000 while loading, 40000 on failure, 50000 on an
 * empty list, 30000 on success.
 */
package com.tencent.gamehelper.ui.asset.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.ChangeShowWindowScene;
import com.tencent.gamehelper.netscene.GetGameDepotMainTabsScene;
import com.tencent.gamehelper.netscene.GetGameShareAssetsScene;
import com.tencent.gamehelper.ui.asset.model.DepotShareBean;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 仓库页面viewmodel
 */
public class DepotPageViewModel extends AndroidViewModel {

    private static final String TAG = "DepotPageViewModel";

    /**
     * Milliseconds the share guide stays visible before it is hidden again.
     */
    private static final int SHARE_GUIDE_TIME = 3000;

    // 页面状态
    private MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    // 选中tab的下标
    private MutableLiveData<Integer> positionLiveData = new MutableLiveData<>();
    // tab列表数据
    private MutableLiveData<List<DepotTabBean>> tabListLiveData = new MutableLiveData<>();

    /**
     * Carries the result message for onCommitWindowItemList; it is written with postValue from the
     * scene callback.
     */
    private MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    // 分享引导
    private MutableLiveData<Integer> shareGuideLiveData = new MutableLiveData<>();

    /**
     * Wraps the share data in a loading, error or success state from DataResource.
     */
    private MutableLiveData<DataResource<DepotShareBean>> shareDataLiveData = new MutableLiveData<>();

    /**
     * Both fields stay 0 until their setters run; roleId goes into every request, while tabId only
     * chooses the initial tab position.
     */
    private long roleId = 0;
    private int tabId = 0;

    public DepotPageViewModel(Application application) {
        super(application);
    }

    private void checkShowShareGuide() {
        // The flag is stored before the guide is shown, so the guide appears at most once for the
        // stored config, even if the page closes within the delay.
        boolean hasShowGuide = ConfigManager.getInstance().getBooleanConfig("HAS_SHOW_ASSET_SHARE_GUIDE", false);
        if (hasShowGuide) {
            return;
        }
        // 显示分享引导
        ConfigManager.getInstance().putBooleanConfig("HAS_SHOW_ASSET_SHARE_GUIDE", true);
        shareGuideLiveData.setValue(View.VISIBLE);
        // After SHARE_GUIDE_TIME (3000 ms), the guide is switched back to GONE on the UI thread.
        ThreadPool.getUiHandler().postDelayed(() -> shareGuideLiveData.setValue(View.GONE), SHARE_GUIDE_TIME);
    }

    /**
     * Searches linearly for the tab whose tabId matches; with no match the first tab is chosen.
     * For example, tabId 7 in tabs with ids [3, 7, 9] gives 1, and tabId 5 gives 0.
     */
    private int getTabIndex(int tabId, List<DepotTabBean> tabBeans) {
        for (int i = 0; i < tabBeans.size(); i++) {
            DepotTabBean item = tabBeans.get(i);
            if (tabId == item.tabId) {
                return i;
            }
        }
        return 0;
    }

    private void handleGetMainTabList(boolean success, List<DepotTabBean> tabBeans) {
        ThreadPool.getUiHandler().post(() -> {
            if (!success) {
                statusLiveData.setValue(40000);
            } else {
                // On success the list is never null, because parseDepotTabData always returns a
                // list.
                if (tabBeans.isEmpty()) {
                    // 数据为空
                    statusLiveData.setValue(50000);
                } else {
                    statusLiveData.setValue(30000);
                    // The tab list is published before the position, so an observer of the
                    // position can already read the tabs it indexes.
                    tabListLiveData.setValue(tabBeans);
                    int position = getTabIndex(tabId, tabBeans);
                    positionLiveData.setValue(position);
                    // The share guide is only considered once tabs exist.
                    checkShowShareGuide();
                }
            }
        });
    }

    /**
     * Builds one DepotTabBean per element of the "data" array, in server order. A null response, a
     * missing array or an empty array all yield an empty list, which the caller reports as 50000.
     */
    private List<DepotTabBean> parseDepotTabData(JSONObject data) {
        List<DepotTabBean> tabBeans = new ArrayList<>();
        if (data == null) {
            return tabBeans;
        }
        JSONArray array = data.optJSONArray("data");
        if (array == null || array.length() <= 0) {
            return tabBeans;
        }
        for (int i = 0; i < array.length(); i++) {
            DepotTabBean bean = DepotTabBean.parseBean(array.optJSONObject(i));
            tabBeans.add(bean);
        }
        return tabBeans;
    }

    /**
     * 获取游戏仓库tab列表
     */
    public void getMainTabList() {
        // 设置正在加载中
        statusLiveData.setValue(10000);
        BaseNetScene scene = new GetGameDepotMainTabsScene(roleId);
        scene.setCallback((errCode, serverCode, errMsg, data, extendData) -> {
            if (errCode != 0 || serverCode != 0) {
                b.f(TAG, "getMainTab fail, result:%d, returnCode:%d, returnMsg:%s", errCode, serverCode, errMsg);
                // An immutable empty list is passed on failure; the failure branch never reads it.
                handleGetMainTabList(false, Collections.emptyList());
                return;
            }
            b.b(TAG, "getMainTab success, data:%s", data);
            List<DepotTabBean> items = parseDepotTabData(data);
            handleGetMainTabList(true, items);
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public void loadShareData() {
        // The loading state is posted first, and postValue is used for every write, so both this
        // call and its callback may run off the main thread.
        shareDataLiveData.postValue(DataResource.loading(null));
        BaseNetScene scene = new GetGameShareAssetsScene(roleId);
        scene.setCallback((errCode, serverCode, errMsg, data, extendData) -> {
            if (errCode != 0 || serverCode != 0) {
                b.f(TAG, "getShare fail, result:%d, returnCode:%d, returnMsg:%s", errCode, serverCode, errMsg);
                shareDataLiveData.postValue(DataResource.error(errMsg, null));
                return;
            }
            JSONObject json = null;
            if (data != null) {
                json = data.optJSONObject("data");
            }
            DepotShareBean bean = DepotShareBean.parseBean(roleId, json);
            // Groups are sorted by quality before the bean is published, so observers receive the
            // ordered list.
            AssetBaseUtil.sortGroupByQuality(bean.groupList);
            shareDataLiveData.postValue(DataResource.success(bean));
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 提交当前选中物资，设为橱窗物资
     */
    public void onCommitWindowItemList(List<WindowItemBean> windowItemList) {
        // A null list counts as zero items; count is copied into finalCount so the lambda can
        // capture it.
        int count = 0;
        if (windowItemList != null) {
            count = windowItemList.size();
        }
        // The list is passed to the scene as given, including null.
        BaseNetScene scene = new ChangeShowWindowScene(roleId, windowItemList);
        int finalCount = count;
        scene.setCallback((errCode, serverCode, errMsg, data, extendData) -> {
            if (errCode != 0 || serverCode != 0) {
                // On failure the message comes from a string resource, while the success messages
                // are literal text.
                String tips = getApplication().getString(R.string.asset_depot_change_show_window_fail);
                toastLiveData.postValue(tips);
                return;
            }
            String tips;
            // An empty or null selection clears the showcase, so the message leaves out the part
            // saying the items will be shown on the personal homepage.
            if (finalCount == 0) {
                tips = "橱窗物资已更新";
            } else {
                tips = "橱窗物资已更新，将展示于个人主页";
            }
            toastLiveData.postValue(tips);
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public MutableLiveData<Integer> getPositionLiveData() {
        return positionLiveData;
    }

    public MutableLiveData<DataResource<DepotShareBean>> getShareDataLiveData() {
        return shareDataLiveData;
    }

    public MutableLiveData<Integer> getShareGuideLiveData() {
        return shareGuideLiveData;
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<List<DepotTabBean>> getTabListLiveData() {
        return tabListLiveData;
    }

    public MutableLiveData<String> getToastLiveData() {
        return toastLiveData;
    }

    /**
     * Must be set before any request, since each scene reads roleId when it is built.
     */
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    /**
     * Read only when the tab list response is handled, so setting it after getMainTabList but
     * before the response still takes effect.
     */
    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
