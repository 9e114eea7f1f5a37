package com.tencent.gamehelper.ui.asset.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetGameDepotDetailScene;
import com.tencent.gamehelper.netscene.GetGameDepotMainTabsScene;
import com.tencent.gamehelper.ui.asset.model.DepotTabBean;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>游戏仓库ViewModel</p>
 * Each request returns its own live data: loading first, then success (data), nothing (empty) or
 * error.
 */
public class GameDepotViewModel extends AndroidViewModel {

    private static final String TAG = "GameDepotViewModel";

    public GameDepotViewModel(Application application) {
        super(application);
    }

    /**
     * The depot tabs of a role.
     */
    public MutableLiveData<DataResource<List<DepotTabBean>>> getMainTabsFromNet(long roleId) {
        MutableLiveData<DataResource<List<DepotTabBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(DataResource.loading(null));
        BaseNetScene scene = new GetGameDepotMainTabsScene(roleId);
        scene.setCallback((errCode, serverCode, errMsg, data, extendData) -> {
            if (errCode != 0 || serverCode != 0) {
                b.f(TAG, "getMainTabsFromNet fail, result:%d, returnCode:%d, returnMsg:%s", errCode, serverCode, errMsg);
                liveData.postValue(DataResource.error(errMsg, null));
                return;
            }
            List<DepotTabBean> tabBeans = parseDepotTabData(data);
            liveData.postValue(tabBeans.isEmpty() ? DataResource.nothing(tabBeans) : DataResource.success(tabBeans));
        });
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    /**
     * The items of one depot tab of a role, grouped.
     */
    public MutableLiveData<DataResource<WindowGroupBean>> getDepotDetailFromNet(long roleId, int tabId) {
        MutableLiveData<DataResource<WindowGroupBean>> liveData = new MutableLiveData<>();
        liveData.setValue(DataResource.loading(null));
        BaseNetScene scene = new GetGameDepotDetailScene(roleId, tabId);
        scene.setCallback((errCode, serverCode, errMsg, data, extendData) -> {
            if (errCode != 0 || serverCode != 0) {
                b.f(TAG, "getDepotDetailFromNet fail, result:%d, returnCode:%d, returnMsg:%s", errCode, serverCode, errMsg);
                liveData.postValue(DataResource.error(errMsg, null));
                return;
            }
            WindowGroupBean groupBean = WindowGroupBean.parseBean(data == null ? null : data.optJSONObject("data"));
            if (groupBean == null || groupBean.groupList == null || groupBean.groupList.isEmpty()) {
                liveData.postValue(DataResource.nothing(groupBean));
            } else {
                liveData.postValue(DataResource.success(groupBean));
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return liveData;
    }

    private List<DepotTabBean> parseDepotTabData(JSONObject data) {
        List<DepotTabBean> tabBeans = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("data");
        if (array == null) {
            return tabBeans;
        }
        for (int i = 0; i < array.length(); i++) {
            tabBeans.add(DepotTabBean.parseBean(array.optJSONObject(i)));
        }
        return tabBeans;
    }
}
