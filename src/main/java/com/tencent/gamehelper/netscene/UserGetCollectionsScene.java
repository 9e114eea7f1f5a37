/*
 * Builds a request for the user's collected information, paged by lastIndex. It can also carry a
 * source id, a feed type and report parameters. The response is not processed here, since onNetEnd
 * returns 0 without reading it.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGetCollectionsScene extends BaseNetScene {
    Map<String, Object> params = new HashMap<>();

    public UserGetCollectionsScene(int lastIndex) {
        params.put("lastIndex", lastIndex);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // accountInfo is dereferenced directly, so both constructors require a platform account.
        params.put("userId", accountInfo.userId);
        params.put("gameId", 20004);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    public UserGetCollectionsScene(int lastIndex, String fromId, int feedsInfoType) {
        params.put("lastIndex", lastIndex);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("gameId", 20004);
        params.put("fromId", fromId);
        params.put("feedsInfoType", feedsInfoType);
    }

    /**
     * Adds to the same map that getRequestParams returns, so it only affects a request it is
     * called before.
     */
    public void setReportExtParam(String pageId,String sceneId){
        // A null or empty pageId leaves the request unchanged; sceneId is stored as ext1 even when
        // empty.
        if (TextUtils.isEmpty(pageId)){
            return;
        }
        if (params==null){
            return;
        }
        JSONObject json=new JSONObject();
        try {
            json.put("pageId",pageId);
            json.put("ext1",sceneId);
            // The JSONObject itself is stored under ext_params, and a later call replaces it.
            params.put("ext_params",json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSceneCmd() {
        return "/user/getcollections";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String message, JSONObject result) {
        return 0;
    }

}
