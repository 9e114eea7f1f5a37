/*
 * Holds the data shared by the logout screens and runs their two network requests. Each call
 * builds a scene and sets a callback that turns the reply into a DataResource. It then queues the
 * scene on NetSceneQueue and returns a new LiveData. The result reaches that LiveData through
 * postValue, so the callback may run on any thread. submitLogout sends the reasons and otherReason
 * fields, so the reasons screen must set them before it is called.
 */
package com.tencent.gamehelper.account.logout;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.DestroyAccount;
import com.tencent.gamehelper.netscene.DestroyAccountInfoScene;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

/**
 * @Package com.tencent.gamehelper.account.logout
 */
public class AccountLogoutViewModel extends AndroidViewModel {
    /**
     * Free-text reason copied from the reasons list; null when no hints row is checked.
     */
    public String otherReason;
    /**
     * Descriptions of the checked reasons joined with "|", or null when none were checked.
     */
    public String reasons;

    public AccountLogoutViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<DataResource<LogoutFirstBean>> loadLogoutFirst(long userId) {
        final MutableLiveData<DataResource<LogoutFirstBean>> liveData = new MutableLiveData<>();
        DestroyAccountInfoScene destroyAccountInfoScene = new DestroyAccountInfoScene(userId);
        destroyAccountInfoScene.setCallback(new NetEndListener() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject response, Object reqContext) {
                if (flag == 0 && errCode == 0) {
                    // optString gives an empty string when "data" is missing and the JSON text
                    // when "data" holds an object, which Gson then parses.
                    String dataStr = response != null ? response.optString("data") : null;
                    if (!TextUtils.isEmpty(dataStr)) {
                        LogoutFirstBean logoutFirstBean = new Gson().fromJson(dataStr, LogoutFirstBean.class);
                        liveData.postValue(DataResource.success(logoutFirstBean, false));
                    } else {
                        // Zero codes with no data still count as an error; the "" + concatenation
                        // turns a null errMsg into the text "null".
                        DataResource<LogoutFirstBean> emptyResource = DataResource.error("" + errMsg, null);
                        liveData.postValue(emptyResource);
                    }
                }else{
                    DataResource<LogoutFirstBean> dataResource = DataResource.error("" + errMsg, null);
                    liveData.postValue(dataResource);
                }
            }
        });
        NetSceneQueue.getInstance().add(destroyAccountInfoScene);
        return liveData;
    }

    public MutableLiveData<DataResource<String>> submitLogout(long userId, String identity,String realName) {
        final MutableLiveData<DataResource<String>> liveData = new MutableLiveData<>();
        DestroyAccount destroyAccount = new DestroyAccount(userId,reasons,otherReason,identity,realName);
        destroyAccount.setCallback(new NetEndListener() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject response, Object reqContext) {
                if (flag == 0 && errCode == 0) {
                    if(response != null){
                        JSONObject dataObj = response.optJSONObject("data");
                        if(dataObj != null){
                            // Only data.message is forwarded; the success screen displays it.
                            String message = dataObj.optString("message");
                            DataResource<String> dataResource = DataResource.success(message, false);
                            liveData.postValue(dataResource);
                        }
                    }
                }else{
                    DataResource<String> dataResource = DataResource.error("" + errMsg, null);
                    liveData.postValue(dataResource);
                }
            }
        });
        NetSceneQueue.getInstance().add(destroyAccount);
        return liveData;
    }
}
