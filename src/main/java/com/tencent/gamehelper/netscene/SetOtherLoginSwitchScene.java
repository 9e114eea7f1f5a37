/*
 * Sends a switch value to /user/changeloginremindswitch and keeps the server's answer locally. The
 * request carries only the switch value. On success onNetEnd reads data.switch and stores true
 * when it equals 1, under a config key that includes the current user id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetOtherLoginSwitchScene extends BaseNetScene {
    private Map<String, Object> params;

    public SetOtherLoginSwitchScene(int _switch) {
        params = new HashMap<>();
        AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("switch", _switch);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }


    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        if (errType == 0 && errCode == 0) {
            JSONObject jsonObject = data.optJSONObject("data");
            // The stored value comes from the response, not from the requested _switch, e.g. a
            // reply switch of 0 stores false even if 1 was sent; optInt gives 0 when switch is
            // absent.
            int switchState = jsonObject.optInt("switch");
            long uin = AccountMgr.getInstance().getMyselfUserId();
            // The key is per user, e.g. user 123 gives KEY_OTHER_LOGIN_SWITCH123.
            ConfigManager.getInstance().putBooleanConfig("KEY_OTHER_LOGIN_SWITCH" + uin, switchState == 1);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/changeloginremindswitch";
    }
}
