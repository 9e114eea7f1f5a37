/*
 * Requests one role's details from /game/roleinfo and stores the returned contact. The constructor
 * fills params with the account's user id and token plus the role id. On success, onNetEnd parses
 * the data object into a Contact and adds or updates it in ContactModel.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoleInfoScene extends BaseNetScene {

    private Map<String, Object> params;

    public RoleInfoScene(long roleId) {
        params = new HashMap<>();
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without platform account info, fixed fallback values are sent for userId and token
        // instead of throwing.
        params.put("userId", info != null ? info.userId : "0");
        params.put("token", info != null ? info.token : "");
        params.put("roleId", roleId);
    }


    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }


    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        // Only a fully successful reply is parsed; a missing data object or a Contact that fails
        // to parse (null) leaves ContactModel unchanged.
        if(errType == 0 && errCode == 0){
            JSONObject jsonData  = data.optJSONObject("data");
            if(jsonData != null){
                Contact contact = Contact.parseContact(jsonData);
                if(contact != null){
                    ContactModel.Companion.get().addOrUpdate(contact);
                }
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/roleinfo";
    }
}
