/*
 * Fetches a user's summary from /user/getusersummary and, on success, saves it to the summary
 * store and then copies its nickname, level, avatar, avatar frame and sex onto that user's cached
 * contact. The requested friendUserId is used unless the reply carries its own userId.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppContactSummary;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.AppContactSummaryModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户信息摘要
 *
 */
public class AppContactSummaryScene extends BaseNetScene {

    private static final String TAG = "AppContactSummaryScene";

    private Map<String, Object> params = new HashMap<String, Object>();

    public AppContactSummaryScene(long friendUserId){
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getusersummary";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        if(error == 0 && errCode == 0){
            long userId = (long)params.get("friendUserId");
            if (response != null) {
                JSONObject data = response.optJSONObject("data");
                // A successful reply without a data object changes nothing.
                if (data == null) {
                    return 0;
                }
                if(data.has("userId")){
                    userId = DataUtil.accurateOptLong(data, "userId");
                }
                AppContactSummary summary = AppContactSummary.initFromJson(userId,data);
                AppContactSummaryModel.Companion.get().addOrUpdate(summary);

                // No contact is created here: the copy runs only when the manager already holds
                // one for this id, and the updated contact is then saved back to the contact
                // store.
                AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
                if(appContact != null){
                    appContact.f_nickname = summary.f_nickname;
                    appContact.f_userLevel = summary.f_userLevel;
                    appContact.f_avatar = summary.f_avatar;
                    appContact.f_avatarFrane = summary.f_avatarFrame;
                    appContact.f_sex = summary.f_sex;
                    AppContactModel.Companion.get().addOrUpdate(appContact);
                }
            }
        }
        // Every path returns 0, so callers cannot tell from the return value whether anything was
        // stored.
        return 0;
    }
}
