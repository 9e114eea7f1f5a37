package com.tencent.gamehelper.netscene;

import android.view.Gravity;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Saves the user's sex, nickname and signature from the profile editors (the two unedited values
 * are sent back unchanged). On success the own contact is fetched again; a failure shows the
 * server's message unless the response asks for a popup.
 */
public class NetSceneEditUserInfo extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public NetSceneEditUserInfo(int sex, String nickname, String signature) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("sex", sex);
        params.put("nickname", nickname);
        params.put("signature", signature);
    }

    @Override
    public String getSceneCmd() {
        return "/user/updateuserinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        if (result == 0 && returnCode == 0) {
            try {
                AppContactManager.getInstance().requestAppContact(Long.parseLong(String.valueOf(params.get("userId"))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (response == null || response.optInt("popup") == 0) {
            TGTToast.showToastCenter(ContextHolder.getApplicationContext(), returnMsg + "", Gravity.NO_GRAVITY);
        }
        return 0;
    }
}
