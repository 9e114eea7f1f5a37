/*
 * Builds a /user/getprivilegeinfo request carrying the current platform user id and token, plus an
 * optional privilege id list. The list can be several ids joined with '|', a single id, or absent.
 * Each constructor reads the account from AccountMgr when it runs, so the request reflects the
 * account at that moment.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LevelAuthorityScene extends BaseNetScene {

    private Map<String, Object> params;

    public LevelAuthorityScene(int[] authList){
        params = new HashMap<String, Object>();
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // parseLong throws NumberFormatException when userId is not a decimal number. Every
        // constructor then fails before any request is built.
        params.put("userId",Long.parseLong(platformAccountInfo.userId));
        params.put("token",platformAccountInfo.token);
        // Each id is followed by '|'. For example, {3, 7} gives "3|7|" with a trailing separator,
        // and an empty array gives an empty string, which is still sent.
        String numAry = "";
        for (int i = 0; i < authList.length; i++ ) {
            numAry += authList[i]+"|";
        }
        params.put("privilegeIdList",numAry);
    }

    public LevelAuthorityScene(int authId){
        params = new HashMap<String, Object>();
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId",Long.parseLong(platformAccountInfo.userId));
        params.put("token",platformAccountInfo.token);
        // A single id is sent without a separator; for example, 5 gives "5".
        params.put("privilegeIdList", String.valueOf(authId));
    }


    /**
     * With no privilegeIdList, the map holds only userId and token.
     */
    public LevelAuthorityScene(){
        params = new HashMap<String, Object>();
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId",Long.parseLong(platformAccountInfo.userId));
        params.put("token",platformAccountInfo.token);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getprivilegeinfo";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        return 0;
    }
}
