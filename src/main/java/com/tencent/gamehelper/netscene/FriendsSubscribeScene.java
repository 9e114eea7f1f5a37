/*
 * Subscribes the current role to a contact's role and, on success, can send that contact a private
 * message with text supplied by the server. The constructor reads the current role from
 * AccountMgr. onNetEnd reads the data object and either sends the message or shows returnMsg as a
 * toast. It then stores the returned subFlag on the locally saved contact.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.MsgModel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendsSubscribeScene extends BaseNetScene {
    Map<String, Object> params = new HashMap<>();
    private Role role;
    private Contact contact;
    private boolean isSendMsg;

    public FriendsSubscribeScene(Contact f_contact, boolean isSendMsg) {
        this.isSendMsg = isSendMsg;
        Role ownerRole = AccountMgr.getInstance().getCurrentRole();
        // With no current role the map stays empty, and role and contact stay null.
        if (ownerRole != null) {
            role = ownerRole;
            contact = f_contact;
            params.put("tgrRoleId", contact.f_roleId);
            params.put("roleId", role.f_roleId);
            params.put("isSendMsg", isSendMsg);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/friendssubscribe";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        if (result == 0 && returnCode == 0) {
            // data is the whole reply and the payload sits under its data key. Nothing at all is
            // done when that key is missing.
            JSONObject dataJson = data.optJSONObject("data");
            if (dataJson != null) {
                // A missing result reads as false and a missing subFlag reads as 0, which is still
                // stored on the contact below.
                boolean subscribeResult = dataJson.optBoolean("result");
                int subFlag = dataJson.optInt("subFlag");
                if (subscribeResult) {
                    // 订阅成功后发送消息
                    if (isSendMsg) {
                        String succSendMsg = dataJson.optString("succSendMsg");
                        if (!TextUtils.isEmpty(succSendMsg)) {
                            MsgModel msgModel = new MsgModel();
                            msgModel.f_type = 0;
                            msgModel.f_originText = succSendMsg;
                            msgModel.f_emojiLinks = new ArrayList<>();
                            AppContact selfAppContact = AppContactManager.getInstance().getMySelfContact();
                            // The recipient's app contact is looked up by the contact's user id;
                            // the sender's is the current user's own entry.
                            AppContact appContact = AppContactManager.getInstance().getAppContact(contact.f_userId);
                            ChatModel.sendPrivateMsg(msgModel, selfAppContact, role, appContact, contact);
                        }
                    }
                } else {
                    TGTToast.showToast("" + returnMsg);
                }
                // The flag is written whether subscribing succeeded or not, so the stored state
                // follows the server's subFlag in both cases. Contacts that ContactManager does
                // not hold are left alone.
                Contact saveContact = ContactManager.getInstance().getContact(contact.f_roleId);
                // 更新联系人的订阅状态
                if (saveContact != null) {
                    saveContact.f_subFlag = subFlag;
                    ContactStorage.getInstance().addOrUpdate(saveContact);
                }
            }
        } else {
            TGTToast.showToast("" + returnMsg);
        }
        return 0;
    }
}
