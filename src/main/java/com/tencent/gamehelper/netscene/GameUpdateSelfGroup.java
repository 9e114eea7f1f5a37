/*
 * Renames a group on the server and, once the reply reports success, applies the new name to the
 * locally stored contact and session. The constructor fills the request map and also keeps the ids
 * and name in fields, because onNetEnd needs them after the request returns.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameUpdateSelfGroup extends BaseNetScene {

    private Map<String,Object> param = new HashMap<String, Object>();
    private long mGroupId;
    private long mRoleId;
    private String mGroupName;

    public GameUpdateSelfGroup(long roleId, long groupId, String groupName) {
        param.put("roleId",roleId);
        param.put("groupId",groupId);
        param.put("groupName",groupName);
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        // With no account info, the userId key is left out of the request.
        if(accountInfo != null)
        {
            param.put("userId", accountInfo.userId);
        }
        mGroupId = groupId;
        mRoleId = roleId;
        mGroupName = groupName;
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    protected int onNetEnd(int loginCode, int httpCode, String errMsg, JSONObject responseJson) {
        // Local data changes only when both loginCode and httpCode are 0; any other pair leaves
        // contact and session untouched.
        if (loginCode == 0 && httpCode == 0) {
            Contact contact = ContactManager.getInstance().getContact(mGroupId);
            // The contact and the session are looked up separately, and either may be missing.
            // Whichever exists is renamed and saved, e.g. a group that has a contact but no
            // session updates only the contact.
            Session session = SessionMgr.getInstance().getSession(0, mGroupId, mRoleId);
            if (contact != null) {
                contact.f_roleName = mGroupName;
                ContactModel.Companion.get().update(contact);
            }
            if (session != null) {
                session.f_roleName = mGroupName;
                SessionStorage.getInstance().update(session);
            }
        }

        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/updateselfgroup";
    }
}
