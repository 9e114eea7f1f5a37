/*
 * Builds the /near/sendinvitation request addressed to one user and role; onNetEnd returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendInvitationScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/near/sendinvitation";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public SendInvitationScene(long toUserId, long toRoleId) {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        // With no current role the roleId key is left out entirely rather than sent as 0. This
        // scene adds no user id or token itself.
        if (currentRole != null) {
            this.params.put("roleId", Long.valueOf(currentRole.f_roleId));
        }
        this.params.put("toUserId", Long.valueOf(toUserId));
        this.params.put("toRoleId", Long.valueOf(toRoleId));
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }
}
