/*
 * Builds the request for one page of the UGC list from the sort, tag, tag-fetch flag, page size
 * and page number, and sends it to the list command.
 */
package com.tencent.gamehelper.ugc;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class UGCListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();
    /*
    sort	int		排序方式
    tagId	int		标签id
    hasTags	int		是否需要拉标签， 1. 需要 0。不需要
    pageSize	int		每页条数
    page	int		页码
     */
    public UGCListScene(int sort, int tagId, int hasTags, int pageSize, int page) {

        // gameOpenId is sent only when a current role exists.
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole != null) {
            params.put("gameOpenId", currentRole.f_openId);
        }

        params.put("sort", sort);
        params.put("tagId", tagId);
        params.put("hasTags", hasTags);
        params.put("pageSize", pageSize);
        // The page number goes out under the key pageId, and channel is always 1.
        params.put("pageId", page);
        params.put("channel", 1);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/list";
    }
}
