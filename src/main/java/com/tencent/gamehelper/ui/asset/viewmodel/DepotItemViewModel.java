/*
 * Requests the item list for one level of a role's depot and publishes the outcome through two
 * LiveData streams. getDepotDetailData marks the status as 10000 (loading) and fires a network
 * scene. The scene's callback hands a parsed WindowGroupBean to handleGetDepotDetail, which does
 * all LiveData writes on the UI thread. The status ends as 40000 when the request fails, 50000
 * when the parsed group list is null or empty, and 30000 when there is data.
 */
package com.tencent.gamehelper.ui.asset.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetGameDepotDetailScene;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.List;

import org.json.JSONObject;

/***
 * 物资列表页面viewModel，用于请求数据，改变状态
 * **/
public class DepotItemViewModel extends AndroidViewModel {

    private static final String TAG = "DepotItemViewModel";

    // 状态变量
    private MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();
    // 仓库列表二级物资
    private MutableLiveData<WindowGroupBean> windowGroupLiveData = new MutableLiveData<>();

    public DepotItemViewModel(Application application) {
        super(application);
    }

    private void handleGetDepotDetail(boolean success, WindowGroupBean bean) {
        // Posting to the UI handler lets the network callback arrive on any thread, since
        // LiveData.setValue may only be called on the main thread.
        ThreadPool.getUiHandler().post(() -> {
            if (!success) {
                statusLiveData.setValue(40000);
            } else {
                List<WindowGroupBean> list = bean.groupList;
                if (list == null || list.isEmpty()) {
                    // 数据为空
                    statusLiveData.setValue(50000);
                } else {
                    statusLiveData.setValue(30000);
                    // The bean is published only after the status is 30000, and only when its
                    // group list has entries.
                    windowGroupLiveData.setValue(bean);
                }
            }
        });
    }

    /**
     * 根据物资等级来获取具体某一个物资等级的物资列表
     */
    public void getDepotDetailData(long roleId, int level) {
        // 设置正在加载中
        statusLiveData.setValue(10000);
        // The loading status above is set with setValue, so this method must be called on the main
        // thread; the result comes later through the callback.
        BaseNetScene scene = new GetGameDepotDetailScene(roleId, level);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int serverCode, String errMsg, JSONObject data, Object extendData) {
                // A non-zero transport code or a non-zero server code both count as failure; the
                // bean passed is null, and the failure branch never reads it.
                if (errCode != 0 || serverCode != 0) {
                    b.f(TAG, "getDepotDetailData fail, result:%d, returnCode:%d, returnMsg:%s", errCode, serverCode, errMsg);
                    handleGetDepotDetail(false, null);
                    return;
                }
                b.a(TAG, "getDepotDetailData success");
                JSONObject json = null;
                // When the payload or its "data" object is missing, json stays null and is still
                // handed to parseBean.
                if (data != null) {
                    json = data.optJSONObject("data");
                }
                WindowGroupBean groupBean = WindowGroupBean.parseBean(json);
                handleGetDepotDetail(true, groupBean);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public MutableLiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public MutableLiveData<WindowGroupBean> getWindowGroupLiveData() {
        return windowGroupLiveData;
    }
}
