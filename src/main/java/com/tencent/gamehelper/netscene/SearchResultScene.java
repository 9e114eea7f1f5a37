/*
 * Requests one page of search results for the current game, sending optional filters only when
 * they are set. Null or empty strings drop type, keyword and sessionid, sortType 0 is omitted, and
 * totalNums of 0 or less is omitted; page and size are always sent. For example, a keyword with
 * sortType 0 and totalNums 0 sends gameId, keyword, page and size.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class SearchResultScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public SearchResultScene(String type, String keyword, int page, int size, String sessionId, int sortType, int totalNums) {
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }

        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionid", sessionId);
        }

        if (sortType != 0) {
            params.put("sorttype", sortType);
        }

        if (totalNums > 0) {
            params.put("totalnums", totalNums);
        }

        params.put("page", page);
        params.put("size", size);
    }

    @Override
    public String getSceneCmd() {
        return "/search/getresultbytypev2";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
