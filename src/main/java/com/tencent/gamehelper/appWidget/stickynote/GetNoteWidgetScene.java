/*
 * Builds the fetch request for a role's saved widget layout: the constructor stores the role ID
 * that getRequestParams returns, and onNetEnd returns 0 without reading the response, so callers
 * parse the slot in their own callback.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取随手记小组件数据网络请求
 */
public class GetNoteWidgetScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetNoteWidgetScene(long appRoleId) {
        params.put("appRoleId", appRoleId);
    }

    @Override
    public String getSceneCmd() {
        return "/yoyogo/user/getwidgets";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
