/*
 * Request that sends a friend-appointment call pairing a contact's role id with the current role's
 * id. Parameters are filled in only when a current role exists.
 */
package com.tencent.g4p.friend.scene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class FriendAppointScene extends BaseNetScene {
    private Role role;
    private Contact contact;
    Map<String,Object> params =new HashMap<>();

    public FriendAppointScene(Contact contact) {
        Role r = AccountMgr.getInstance().getCurrentRole();
        if (r == null) {
            // With no current role, role, contact and params all stay empty, and the contact is
            // not attached through setObject.
            return;
        }
        this.role = r;
        this.contact = contact;
        params.put("tgrRoleId",contact.f_roleId);
        params.put("roleId",role.f_roleId);
        // Attaches the contact to the scene so it can be read back when the response arrives.
        setObject(contact);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/friendsappoint";
    }
}
