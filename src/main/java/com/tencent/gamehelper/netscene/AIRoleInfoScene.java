/*
 * Fetches AI-role info for a role and friend-role pair, and caches the reply as a contact when the
 * request succeeds.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取Ai陪玩角色信息
 */
public class AIRoleInfoScene extends BaseNetScene {

    private final Map<String, Object> params;
    /**
     * Written onto the stored contact as its owning role, so the contact is tied to the same role
     * id that was sent in the request.
     */
    private final long roleId;

    public AIRoleInfoScene(long roleId, long friendRoleId) {
        this.roleId = roleId;
        this.params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/airoleinfo.php";
    }

    @Override
    protected int onNetEnd(int request, int errCode, String errMsg, JSONObject respData) {
        // Parsing needs a 0 transport result, a 0 server code and a body. A null parse result
        // leaves the contact store untouched, and 0 is returned either way.
        if (request == 0 && errCode == 0 && respData != null) {
            JSONObject data = respData.optJSONObject("data");
            Contact contact = Contact.parseContact(data);
            if (contact != null) {
                contact.f_isAI = true;
                contact.f_belongRoleId = roleId;
                ContactModel.Companion.get().addOrUpdate(contact);
            }
        }
        return 0;
    }
}
