/*
 * A scene whose command path is set at runtime through setSceneCmd and which supplies no request
 * parameters of its own.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

public class RetrofitScene extends BaseNetScene {
    private String cmd = "";

    @Override
    public String getSceneCmd() {
        return cmd;
    }

    public void setSceneCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }
}
