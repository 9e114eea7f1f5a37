/*
 * Builds the save request for a widget layout: the constructor stores the role ID and the slot in
 * server form from SlotParser.toServerSlot, which getRequestParams hands back; onNetEnd ignores
 * the response, leaving results to the caller's callback.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑随手记小组件网络请求
 */
public class EditNoteWidgetScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public EditNoteWidgetScene(long appRoleId, String slot) {
        params.put("appRoleId", appRoleId);
        params.put("slot", SlotParser.toServerSlot(slot));
    }

    @Override
    public String getSceneCmd() {
        return "/yoyogo/user/editwidgets";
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
