/*
 * Runs a typed keyword search. The constructors put paging, sort, session and platform fields into
 * one map, setCompreType can add a field afterwards, and getRequestParams returns that map.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class GetSearchResult extends  BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetSearchResult(String type, String keyword, int page, int size) {
        // The short form passes no session id, sort type 1 and total 0, so sorttype=1 is sent
        // while sessionid and totalnums are left out.
        this(type, keyword, page, size, null, 1, 0);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * The "" + concatenation turns a null type into the string "null".
     */
    public void setCompreType(String type) {
        params.put("compretype", "" + type);
    }

    public GetSearchResult(String type, String keyword, int page, int size, String sessionid, int sortType, int totalNum) {
        params.put("gameId", 20004);
        params.put("type", type);
        params.put("keyword", keyword);

        if(!TextUtils.isEmpty(sessionid)) {
            params.put("sessionid", sessionid);
        }

        // Zero omits the sorttype key.
        if(sortType != 0) {
            params.put("sorttype", sortType);
        }

        // Only a positive total is sent; zero or a negative value leaves the key out.
        if(totalNum > 0) {
            params.put("totalnums", totalNum);
        }
        params.put("page", page);
        params.put("size", size);
        params.put("apiVersion", 2);
        // loginType 1 maps to "qq" and 2 maps to "wx"; any other value, or no account, omits plat.
        AccountMgr.PlatformAccountInfo pf = AccountMgr.getInstance().getPlatformAccountInfo();
        if (pf != null) {
            if (pf.loginType == 1) {
                params.put("plat", "qq");
            } else if (pf.loginType == 2) {
                params.put("plat", "wx");
            }
        }
    }

    @Override
    public String getSceneCmd() {
        return "/search/getresultbytypev2";
    }
}
