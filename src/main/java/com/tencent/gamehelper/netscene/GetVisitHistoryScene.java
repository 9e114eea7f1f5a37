/*
 * Fetches one page of a user's relation list, choosing the endpoint from pageAttr. The constructor
 * fills the map and keeps pageAttr, userId and friendUserId, which getSceneCmd later reads to pick
 * the path. onNetEnd returns 0 untouched.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetVisitHistoryScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private int pageAttr;//0:-->我的好友 1:-->我的关注 2:-->最近访客
    private long userId;
    private long friendUserId;

    public GetVisitHistoryScene(int lastIndex, long userId, long friendUserId, int pageAttr, int sortType, String fromUserIds) {
        params.put("lastIndex", lastIndex);
        params.put("userId", userId);//如果是自己的个人主页 就传自己的userId,如果是别人的主页,就传别人的userId
        params.put("friendUserId", friendUserId);
        params.put("gameId", 20004);
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        // The sort type and source filter are sent only for one's own follow list, that is,
        // pageAttr 1 with userId equal to the logged-in user's id.
        if(pageAttr == 1 && userId == myUserId) {
            params.put("fromUserIds", fromUserIds);
            params.put("sortType", sortType);
        }
        this.pageAttr = pageAttr;
        this.userId = userId;
        this.friendUserId = friendUserId;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        // Checked in the order 2, 0, 1; each branch returns, so only one path is chosen.
        if (pageAttr == 2) {
            return "/user/getbevisits";
        }if (pageAttr == 0) {//friendUserId 是我的好友 【我的好友】
            return "/user/getbefriends";
        } else if (pageAttr == 1) {
            // Equal userId and friendUserId selects getfollowing2; otherwise getfollowing is used.
            if (userId == friendUserId) {
                return "/user/getfollowing2";
            }
            return "/user/getfollowing";
        }
        // Any pageAttr outside 0 to 2 yields an empty command string.
        return "";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {

        return 0;
    }
}
