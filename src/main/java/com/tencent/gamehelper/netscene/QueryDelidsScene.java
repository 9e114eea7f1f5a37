/*
 * Builds the /game/querydelids request from two id lists, each flattened into one comma-separated
 * string. Reply handling is left to BaseNetScene.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询删除的推荐列表id 通过 docIds 和 momentIds
 */
public class QueryDelidsScene extends BaseNetScene {
    private Map<String, Object> params;

    public QueryDelidsScene(List<String> docIdsList, List<Long> momentIdsList) {
        params = new HashMap<String, Object>();
        // TextUtils.join turns a list such as [a, b] into a,b, and an empty list into an empty
        // string. momentIds are joined the same way from their toString form.
        params.put("docIds", TextUtils.join(",", docIdsList));
        params.put("momentIds", TextUtils.join(",", momentIdsList));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/querydelids";
    }
}
