/*
 * Request to move a role from one sub group to another through the changesublargegroup command.
 * The constructor stores the role, the group to quit, the group to enter and a force flag, and
 * onNetEnd does not read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeSubGroupScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();

    public ChangeSubGroupScene(long roleId,long quitGroupId,long enterGroupId,int force) {
        params.put("roleId",roleId);
        params.put("quitGroupId",quitGroupId);
        params.put("enterGroupId",enterGroupId);
        params.put("force",force);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/changesublargegroup";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
