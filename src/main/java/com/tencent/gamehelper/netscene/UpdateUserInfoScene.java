/*
 * Sends the user's sex, nickname, signature and hide-sex flag to "/user/updateuserinfo". On
 * success it refreshes the user's contact through AppContactManager. On failure it shows the
 * server message as a toast, unless the response carries a non-zero popup value.
 */
package com.tencent.gamehelper.netscene;

import android.view.Gravity;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateUserInfoScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    public UpdateUserInfoScene(int sex, String nickname, String signature, int hideSex) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("sex", sex);
        params.put("nickname", nickname);
        params.put("signature", signature);
        params.put("hideSex", hideSex);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        if (type == 0 && errorCode == 0) {
            if (params.containsKey("vestFlag")) {
                // The key appends the user id taken from the request map.
                ConfigManager.getInstance().putIntConfig("USER_OPEN_VEST_FLAG_" + params.get("userId"), 1);
            }
            // The map holds the id as an Object, so it is converted through its string form. For
            // example, 123 becomes "123" and then 123L.
            long userId = Long.valueOf(params.get("userId") + "");
            AppContactManager.getInstance().requestAppContact(userId);
        } else {
            // 返回中带 popup 时不再弹出提示
            if(responseData != null && responseData.optInt("popup") != 0){
                return 0;
            }
            // msg + "" turns a null message into the text "null" rather than passing null.
            TGTToast.showToastCenter(ContextHolder.getApplicationContext(), msg + "", Gravity.NO_GRAVITY);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/updateuserinfo";
    }
}
