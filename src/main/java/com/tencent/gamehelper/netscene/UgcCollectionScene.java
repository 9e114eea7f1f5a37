/*
 * Requests a page of the user's UGC favorites from "/ugc/favorites", starting at lastIndex.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class UgcCollectionScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    /**
     * Every request asks for 10 items. Callers cannot change the page size.
     */
    private static final int defaultPageSize = 10;

    /**
     *
     * @param lastIndex 分页起点
     */
    public UgcCollectionScene(int lastIndex) {
        params.put("lastIndex", lastIndex);
        params.put("pageSize", defaultPageSize);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/favorites";
    }
}
