/*
 * Asks the server whether the "feedback" red point should show for a role and reports the answer
 * through LiveData. hasFeedbackRedPoint builds a GetRedPointScene, attaches a callback, hands the
 * scene to SceneCenter and returns a new LiveData at once. The callback later parses the response,
 * saves the flag in ConfigManager and posts the result.
 */
package com.tencent.gamehelper.ui.setting;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetRedPointScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class FeedbackRedPointViewModel extends AndroidViewModel {
    public FeedbackRedPointViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call starts a new request and returns its own LiveData, so observers must subscribe to
     * the returned object; nothing is posted until the network callback runs.
     */
    public MutableLiveData<DataResource<Boolean>> hasFeedbackRedPoint(long roleId) {
        final MutableLiveData<DataResource<Boolean>> liveData = new MutableLiveData<>();
        BaseNetScene getRedPointScene = new GetRedPointScene(roleId, "feedback");
        getRedPointScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jSONObject, Object o) {
                // Success needs both of the first two result codes to be 0; any other pair posts
                // an error resource with an empty message and null data.
                if (i == 0 && i1 == 0) {
                    // The "data" field holds a JSON string that is parsed a second time to read
                    // the boolean "feedback", which optBoolean reads as false when absent.
                    String jsonData = jSONObject.optString("data");
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            boolean hasFeedbackRedPoint = jsonObject.optBoolean("feedback");
                            ConfigManager.getInstance().putBooleanConfig("SEETING_HAS_FEEDBACK_REPLY", hasFeedbackRedPoint);
                            liveData.postValue(DataResource.success(hasFeedbackRedPoint));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    DataResource<Boolean> res = DataResource.error("", null);
                    liveData.postValue(res);
                }
            }
        });
        SceneCenter.getInstance().doScene(getRedPointScene);
        return liveData;
    }

}
