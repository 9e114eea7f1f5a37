/*
 * Sends a like or unlike for one info item to /user/addlike with the item id, the current platform
 * user id and the like flag. When both error codes are 0, it posts ON_INFO_LIKE_CHANGE through
 * EventCenter so listeners can update their like state.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoDetailAddLikeScene extends BaseNetScene {

    Map<String,Object> params;
    public InfoDetailAddLikeScene(long iInfoId,int like){
        params= new HashMap<>();
        params.put("iInfoId",iInfoId);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId",platformAccountInfo.userId);
        params.put("like",like);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/addlike";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        if(errCode == 0 && errSubCode ==0) {
            // The casts unbox the Integer and Long the constructor stored. A like of 1 with id 42
            // posts 42, and any other like value, such as 0 or 2, posts -42.
            int like = (int) params.get("like");
            long docId = (long) params.get("iInfoId");
            EventCenter eventCenter = EventCenter.getInstance();
            // a negative id signals that the like was removed
            eventCenter.postEvent(EventId.ON_INFO_LIKE_CHANGE, like == 1 ? docId : -docId);
        }
        return 0;
    }
}
