/*
 * Request for the owner school certification query. The imTeamUrl argument is sent under the key
 * sessionId and is the only parameter.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class QueryOwnerSchoolCertScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    public QueryOwnerSchoolCertScene(String imTeamUrl) {
        params.put("sessionId", imTeamUrl);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/group/queryownerschoolcert.php";
    }
}
