/*
 * Sends /user/dellocation for the logged-in account's userId. When either result code is nonzero,
 * it shows the server's error message as a toast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelLocationScene extends BaseNetScene {

    Map<String, Object> params = new HashMap<>();

    public DelLocationScene() {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject responseJson) {
        // Success shows nothing; the "" + prefix makes the toast argument a String even when
        // errMsg is null.
        if (errCode != 0 || subCode != 0) {
            TGTToast.showToast("" + errMsg);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/dellocation";
    }
}
