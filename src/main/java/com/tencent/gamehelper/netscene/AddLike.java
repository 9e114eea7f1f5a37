/*
 * Builds a like request for one item under /user/addlike. The constructor fills the map with the
 * item id, the current platform user id and the opr value, and getRequestParams returns that same
 * map. onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddLike extends BaseNetScene {
    Map<String, Object> params = new HashMap<String, Object>();

    public AddLike(long eventId , int opr) {
        params.put("iInfoId", eventId);
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("like", opr);

    }

    @Override
    public String getSceneCmd() {
        return "/user/addlike";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        return 0;
    }

}
