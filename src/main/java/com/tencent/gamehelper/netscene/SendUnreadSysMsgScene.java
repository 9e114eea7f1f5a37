/*
 * Calls /game/sendunreadsysmsgs for one role. Unlike most scenes here, it reacts only to failure:
 * any nonzero errType or errCode shows errMsg in a toast, while success stays silent.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendUnreadSysMsgScene extends BaseNetScene {

    private Map<String, Object> params;

    public SendUnreadSysMsgScene(long roleId) {
        this.params = new HashMap<>();
        params.put("roleId", roleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        if (errType != 0 || errCode != 0) {
            // Concatenating with "" turns a null errMsg into the text null instead of throwing.
            TGTToast.showToast("" + errMsg);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/sendunreadsysmsgs";
    }
}
