/*
 * Sends a URL with its title, release time, image address and type, for the current user, to the
 * addurl endpoint. The response is ignored, since onNetEnd returns 0 without reading it.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserAddUrlScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();
    public UserAddUrlScene(String url, String sTitle, String sDtReleaseTime, String sImageAbbrAddrMiddle,
                           int urlType) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Sends an empty string as userId when no platform account info exists, instead of failing
        // on null.
        params.put("userId", accountInfo != null ? accountInfo.userId : "");
        params.put("gameId", 20004);
        params.put("url", url);
        params.put("sTitle", sTitle);
        params.put("dtReleaseTime", sDtReleaseTime);
        params.put("sImageAbbrAddrMiddle", sImageAbbrAddrMiddle);
        params.put("urlType", urlType);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addurl";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String message, JSONObject result) {
        return 0;
    }

}
