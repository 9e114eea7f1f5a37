/*
 * Reports a quick-entry view to /game/hasviewquickentry and sends only the type string passed to
 * the constructor.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 快捷入口上报
 */
public class QuickEntryViewReportScene extends BaseNetScene {

    private Map<String, Object> params;

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/hasviewquickentry";
    }

    public QuickEntryViewReportScene(String type) {
        params = new HashMap<String, Object>();
        params.put("type", type);
    }
}
