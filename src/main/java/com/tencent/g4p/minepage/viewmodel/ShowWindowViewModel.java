/*
 * Loads a role's showcase items and one privacy field, and writes a single privacy change.
 * loadGameDepot reuses GetPrivacyScene but posts only the "gamedepot" field to gameDepot, and only
 * when it is present. loadShowWindow fetches through GetShowWindowScene and parses the "data"
 * payload into a WindowInfo holding roleId, the lock flag and one WindowItemBean per entry of
 * "items". It then posts success, or an error with an empty message, to windowInfo. setPrivacy
 * sends one PrivacyData and returns a new LiveData for that call's outcome.
 */
package com.tencent.g4p.minepage.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.minepage.model.WindowInfo;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetPrivacyScene;
import com.tencent.gamehelper.netscene.GetShowWindowScene;
import com.tencent.gamehelper.netscene.SetPrivacyScene;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowWindowViewModel extends AndroidViewModel {

    public final MutableLiveData<DataResource<WindowInfo>> windowInfo = new MutableLiveData<>();
    public final MutableLiveData<Integer> gameDepot = new MutableLiveData<>();

    public ShowWindowViewModel(Application application) {
        super(application);
    }

    /**
     * 获取gameDepot隐私
     */
    public void loadGameDepot() {
        BaseNetScene netScene = new GetPrivacyScene();
        netScene.setCallback((result, errCode, errMsg, response, userData) -> {
            if (result != 0 || errCode != 0) {
                return;
            }
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return;
            }
            // When the field is absent, nothing is posted and gameDepot keeps its previous value.
            if (!TextUtils.isEmpty(data.optString("gamedepot"))) {
                // optInt without a fallback gives 0 if the value is not numeric.
                gameDepot.postValue(data.optInt("gamedepot"));
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * 拉取橱窗数据
     */
    public void loadShowWindow(long roleId) {
        BaseNetScene netScene = new GetShowWindowScene(roleId);
        netScene.setCallback((result, errCode, errMsg, response, userData) -> {
            if (result != 0 || errCode != 0) {
                // Every failure path in this callback posts error("", null), so observers always
                // leave the loading state, but they never receive a message.
                windowInfo.postValue(DataResource.error("", null));
                return;
            }
            // optString returns a nested object as its JSON text, so this reparse handles "data"
            // whether it is sent as an object or as an encoded string.
            String data = response.optString("data");
            if (TextUtils.isEmpty(data)) {
                windowInfo.postValue(DataResource.error("", null));
                return;
            }
            try {
                JSONObject object = new JSONObject(data);
                WindowInfo info = new WindowInfo();
                info.roleId = roleId;
                info.lock = object.optBoolean("lock");
                String items = object.optString("items");
                // A missing or empty "items" value counts as an error. The text "[]" is not empty,
                // so it gives success with an empty itemList.
                if (TextUtils.isEmpty(items)) {
                    windowInfo.postValue(DataResource.error("", null));
                } else {
                    JSONArray jsonArray = new JSONArray(items);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws if an entry is not an object; the catch below then
                        // turns the whole load into an error.
                        JSONObject json = jsonArray.getJSONObject(i);
                        if (null != json) {
                            WindowItemBean bean = WindowItemBean.parseBean(json);
                            info.itemList.add(bean);
                        }
                    }
                    windowInfo.postValue(DataResource.success(info));
                }
            } catch (Exception e) {
                e.printStackTrace();
                windowInfo.postValue(DataResource.error("", null));
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * Wraps the single change in a one-element list. Both branches carry 0 as data, so observers
     * tell the outcomes apart only by the resource status.
     */
    public MutableLiveData<DataResource<Integer>> setPrivacy(SetPrivacyScene.PrivacyData data) {
        MutableLiveData<DataResource<Integer>> dataResource = new MutableLiveData<>();
        List<SetPrivacyScene.PrivacyData> privacyDataList = new ArrayList<>();
        privacyDataList.add(data);
        BaseNetScene netScene = new SetPrivacyScene(privacyDataList);
        netScene.setCallback((result, errCode, errMsg, response, userData) -> {
            if (result == 0 && errCode == 0) {
                dataResource.postValue(DataResource.success(0));
            } else {
                dataResource.postValue(DataResource.error(errMsg, 0));
            }
        });
        SceneCenter.getInstance().doScene(netScene);
        return dataResource;
    }
}
