/*
 * Renames a group through "/game/updateselfgroup". Once the server accepts, it writes the new name
 * into the local contact and session for that group. The constructor keeps groupId, roleId and
 * groupName beside the request map so onNetEnd can find those records and apply the name.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改群名称
 */
public class UpdateSelfGroupScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private long groupId;
    private long roleId;
    private String groupName;

    public UpdateSelfGroupScene(long roleId, long groupId, String groupName) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if(info != null) {
            // userId is left out of the request when there is no platform account info.
            params.put("userId", info.userId);
        }
        this.groupId = groupId;
        this.roleId = roleId;
        this.groupName = groupName;
    }

    @Override
    public String getSceneCmd() {
        return "/game/updateselfgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {
        if (errCode == 0 && errSubcode ==0) {
            Contact contact = ContactManager.getInstance().getContact(this.groupId);
            // The session is looked up with 0 as its first argument, together with the group and
            // role ids. The contact and the session are each skipped on their own when missing.
            Session session = SessionMgr.getInstance().getSession(0, this.groupId, this.roleId);
            if (null != contact) {
                contact.f_roleName = this.groupName;
                ContactStorage.getInstance().update(contact);
            }
            if (null != session) {
                session.f_roleName = this.groupName;
                SessionStorage.getInstance().update(session);
            }
        }
        // Returns 0 whether or not the rename succeeded; local names change only when errCode and
        // errSubcode are both 0.
        return 0;
    }
}
