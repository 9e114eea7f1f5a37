/*
 * Sends a group-chat creation request for one moment to /moment/sendcreategossipgi, carrying only
 * the moment id. On success a toast confirms the request was sent; on failure this class shows
 * nothing.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 闲聊创建群聊申请！
 */
public class SendCreateGossipgiScene extends BaseNetScene {
    private Map<String, Object> params;

    public SendCreateGossipgiScene(long momentId) {
        params = new HashMap<>();
        params.put("momentId", momentId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data2) {
        if (errType == 0 && errCode == 0) {
            // Shown only when both errType and errCode are 0.
            TGTToast.showToast("已发送请求");
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/sendcreategossipgi";
    }
}
