/*
 * Fetches the user's privacy settings from the server and publishes them as a map, and sends
 * changed settings back. loadPrivacy runs a GetPrivacyScene through SceneCenter. Its callback
 * reads the "data" object, keeps only those fields listed in privacyKeys that come back non-empty,
 * and posts them to privacyValues. setPrivacy wraps a list of changes in a SetPrivacyScene and
 * returns a new LiveData for each call, which receives either success or the server's error
 * message. A failed fetch posts nothing, so observers of privacyValues keep whatever they last
 * saw.
 */
package com.tencent.g4p.minepage.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetPrivacyScene;
import com.tencent.gamehelper.netscene.SetPrivacyScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrivacyViewModel extends AndroidViewModel {

    public final MutableLiveData<Map<String, Integer>> privacyValues = new MutableLiveData<>();

    /**
     * Maps each key used in the posted map to the server field it is read from; every key here
     * equals its field name. Being a LinkedHashMap, it makes the posted map follow this insertion
     * order.
     */
    private static final Map<String, String> privacyKeys = new LinkedHashMap<>();

    /**
     * 服务端数据字段与本地字段的映射
     */
    static {
        privacyKeys.put("classicSeasonRecordBrief", "classicSeasonRecordBrief");
        privacyKeys.put("weaponInfo", "weaponInfo");
        privacyKeys.put("escapeSeasonRecordBrief", "escapeSeasonRecordBrief");
        privacyKeys.put("escapeLoot", "escapeLoot");
        privacyKeys.put("escapeMapPerformance", "escapeMapPerformance");
        privacyKeys.put("dadSeasonRecordBrief", "dadSeasonRecordBrief");
        privacyKeys.put("dadProf", "dadProf");
        privacyKeys.put("vsTeamRecordBrief", "vsTeamRecordBrief");
        privacyKeys.put("currentBattleRecord", "currentBattleRecord");
        privacyKeys.put("findMeInPlayDetail", "findMeInPlayDetail");
    }

    public PrivacyViewModel(Application application) {
        super(application);
    }

    /**
     * 拉取隐私数据
     */
    public void loadPrivacy() {
        BaseNetScene netScene = new GetPrivacyScene();
        netScene.setCallback((result, errCode, errMsg, response, userData) -> {
            // Any non-zero result or error code drops the response without touching privacyValues.
            if (result != 0 || errCode != 0) {
                return;
            }
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return;
            }
            Map<String, Integer> map = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : privacyKeys.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // optString yields an empty string for an absent field, so fields the server omits
                // are left out of the map entirely rather than given a default.
                if (!TextUtils.isEmpty(data.optString(value))) {
                    //服务端字段有返回的，不为空的，要取值
                    int opt = data.optInt(value, 15);
                    map.put(key, opt);
                }
            }
            // postValue can be called from any thread and delivers the whole map at once,
            // replacing the previous one.
            privacyValues.postValue(map);
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * 设置隐私数据
     *
     * @param privacyData 隐私数据
     */
    public MutableLiveData<DataResource<Boolean>> setPrivacy(List<SetPrivacyScene.PrivacyData> privacyData) {
        MutableLiveData<DataResource<Boolean>> data = new MutableLiveData<>();
        // A null or empty change list skips the network call and reports success(true) straight
        // away.
        if (privacyData == null || privacyData.isEmpty()) {
            data.postValue(DataResource.success(true));
            return data;
        }
        BaseNetScene netScene = new SetPrivacyScene(privacyData);
        netScene.setCallback((result, errCode, errMsg, response, userData) -> {
            if (result == 0 && errCode == 0) {
                data.postValue(DataResource.success(true));
            } else {
                // On failure, the server's errMsg is passed through with false as the data.
                data.postValue(DataResource.error(errMsg, false));
            }
        });
        SceneCenter.getInstance().doScene(netScene);
        return data;
    }
}
