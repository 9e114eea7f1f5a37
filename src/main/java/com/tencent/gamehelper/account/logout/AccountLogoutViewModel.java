/*
 * Wraps two network requests of the logout flow. Each runs through SceneCenter and reports back as
 * a DataResource posted to a new MutableLiveData that is returned to the caller. Each call builds
 * a scene, sets its callback and then starts it, so the LiveData is returned before any result
 * arrives and the caller must observe it. Results use postValue, which can deliver from any
 * thread. The view model keeps no state between calls; fragments share it through the activity's
 * ViewModelProvider.
 */
package com.tencent.gamehelper.account.logout;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetLogoutAccountInfoScene;
import com.tencent.gamehelper.netscene.LogoutUserAccountScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class AccountLogoutViewModel extends AndroidViewModel {

    public AccountLogoutViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Fetches the logout information for userId. On flag 0 with errCode 0, the response's "data"
     * string is parsed by Gson into a LogoutFirstBean; otherwise an error carrying errMsg is
     * posted.
     */
    public MutableLiveData<DataResource<LogoutFirstBean>> getLogoutAccountInfo(long userId){
        MutableLiveData<DataResource<LogoutFirstBean>> dataResourceMutableLiveData = new MutableLiveData<>();
        BaseNetScene baseNetScene = new GetLogoutAccountInfoScene(userId);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                // A success whose "data" field is empty posts an error, as a failure does.
                if (flag==0&&errCode==0){
                    // optString yields an empty string for a missing key, so a null response and a
                    // missing field both reach the error branch below.
                    String data = responseJson != null ? responseJson.optString("data") : null;
                    if (!TextUtils.isEmpty(data)){
                        LogoutFirstBean logoutFirstBean = new Gson().fromJson(data, LogoutFirstBean.class);
                        dataResourceMutableLiveData.postValue(DataResource.success(logoutFirstBean,false));
                    } else {
                        // errMsg + "" turns a null errMsg into the text "null" rather than passing
                        // null on.
                        dataResourceMutableLiveData.postValue(DataResource.error(errMsg + "", null));
                    }
                }else {
                    DataResource<LogoutFirstBean> error = DataResource.error(errMsg + "", null);
                    dataResourceMutableLiveData.postValue(error);
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
        return dataResourceMutableLiveData;
    }


    /**
     * Convenience overload that sends logoutFlag 0.
     */
    public MutableLiveData<DataResource<String>> logoutUserAccount(String reason,String reasonCode,String real_name,String real_id_num){
        return logoutUserAccount(reason,reasonCode,0,real_name,real_id_num);
    }

    /**
     * On success, posts the "message" string of the response's "data" object; on failure, posts an
     * error built from errMsg.
     */
    public MutableLiveData<DataResource<String>> logoutUserAccount(String reason, String reasonCode,int logoutFlag,String real_name, String real_id_num) {
        MutableLiveData<DataResource<String>> dataResourceMutableLiveData = new MutableLiveData<>();
        BaseNetScene baseNetScene = new LogoutUserAccountScene(reason,reasonCode,logoutFlag,real_name,real_id_num);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                if (flag==0&&errCode==0){
                    if (responseJson!=null){
                        JSONObject data = responseJson.optJSONObject("data");
                        if (data!=null){
                            DataResource<String> dataResource = DataResource.success(data.optString("message"), false);
                            dataResourceMutableLiveData.postValue(dataResource);
                        }
                    }
                }else {
                    DataResource<String> error = DataResource.error(errMsg + "", null);
                    dataResourceMutableLiveData.postValue(error);
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
        return dataResourceMutableLiveData;
    }
}
