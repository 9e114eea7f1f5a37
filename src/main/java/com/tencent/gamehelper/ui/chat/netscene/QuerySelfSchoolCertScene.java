/*
 * Request for the self school certification query. It sends no parameters, because its final map
 * is never filled.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class QuerySelfSchoolCertScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    public QuerySelfSchoolCertScene() {
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/group/queryselfschoolcert.php";
    }
}
