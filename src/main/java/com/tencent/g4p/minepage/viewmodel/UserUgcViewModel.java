/*
 * Loads one page of a user's UGC items from the network and reports each stage through one shared
 * LiveData. loadUserUgc posts a loading state, then runs a UserUgcScene through SceneCenter. The
 * callback posts an error or "nothing" state, or passes the response's "data" object to
 * handleLoadUgcDataSuccess. That method parses the "list" array and posts success for page 1 or
 * moreSucceed for later pages. Every call reuses the same ugcData instance, so one observer
 * receives the states of every request.
 */
package com.tencent.g4p.minepage.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.NonNull;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.netscene.UserUgcScene;
import com.tencent.gamehelper.ui.ugc.UgcItemUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserUgcViewModel extends AndroidViewModel {

    /**
     * Created once per view model and returned by every loadUserUgc call; postValue is used
     * throughout so the network callback can update it from any thread.
     */
    private MutableLiveData<DataResource<List<UgcItemBean>>> ugcData = new MutableLiveData<>();

    public UserUgcViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<DataResource<List<UgcItemBean>>> loadUserUgc(final long userId, final int pageIndex) {
        //开始网络加载，发射loading状态信息
        DataResource<List<UgcItemBean>> loading = DataResource.loading(null);
        ugcData.postValue(loading);

        // Only page 1 counts as a first page; this later chooses between the success and
        // moreSucceed states.
        final boolean isFirstPage = pageIndex == 1;
        UserUgcScene ugcScene = new UserUgcScene(userId, pageIndex);
        ugcScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String errMsg, JSONObject data, Object customParam) {
                // Both the scene result and the server return code must be 0; anything else is
                // posted as an error.
                if (result == 0 && returnCode == 0) {
                    // A successful response without a "data" object is reported as an empty result
                    // rather than an error.
                    if (data != null && data.optJSONObject("data") != null) {
                        JSONObject object = data.optJSONObject("data");
                        handleLoadUgcDataSuccess(isFirstPage, object, userId);
                    } else {
                        DataResource<List<UgcItemBean>> nothing = DataResource.nothing(null);
                        ugcData.postValue(nothing);
                        TLog.i("UserUgcViewModel", "loadUserUgcDataFromNet success, but no data");
                    }
                } else {
                    // Concatenating with "" turns a null errMsg into the text "null" instead of
                    // passing null on.
                    DataResource<List<UgcItemBean>> error = DataResource.error("" + errMsg, null);
                    ugcData.postValue(error);
                    TLog.e("UserUgcViewModel", "loadUserUgcDataFromNet fail: result:%s, returnCode:%d, returnMsg:%s", result, returnCode, errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(ugcScene);
        return ugcData;
    }

    private void handleLoadUgcDataSuccess(boolean isFirstPage, JSONObject object, long userId) {
        TLog.i("UserUgcViewModel", "handleLoadUgcDataSuccess object = " + object);
        JSONArray jsonArray = object.optJSONArray("list");
        List<UgcItemBean> list = UgcItemUtil.getDataFromJsonArray(jsonArray, 2);
        TLog.i("UserUgcViewModel", "list.size = " + list.size());

        // An empty page posts "nothing" even for later pages, and fillUserId is then skipped.
        if (list.size() <= 0) {
            DataResource<List<UgcItemBean>> nothing = DataResource.nothing(null);
            ugcData.postValue(nothing);
            return;
        }

        // 需要给这些数据填充userId
        UgcItemUtil.fillUserId(list, userId);

        // optInt yields 0 when "hasMore" is missing, so only an explicit 1 means more pages exist.
        int hasMore = object.optInt("hasMore");
        boolean hasMoreBoolean = hasMore == 1;
        if (isFirstPage) {
            DataResource<List<UgcItemBean>> success = DataResource.success(list, hasMoreBoolean);
            ugcData.postValue(success);
        } else {
            DataResource<List<UgcItemBean>> success = DataResource.moreSucceed(list, hasMoreBoolean);
            ugcData.postValue(success);
        }
    }
}
