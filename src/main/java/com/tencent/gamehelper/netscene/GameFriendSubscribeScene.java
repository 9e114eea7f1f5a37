/*
 * Follows or unfollows a friend's role via /game/friendssubscribe and applies the result locally.
 * The constructor records the current role and the friend contact. onNetEnd reads result and
 * subFlag. It can send the server-supplied greeting as a private chat message, toasts the server
 * message on failure, and writes the returned subFlag onto the cached contact so the stored
 * relation matches the server.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 关注，取消关注
public class GameFriendSubscribeScene extends BaseNetScene {

    Map<String,Object> params = new HashMap<>();
    private boolean mIsSendMsg;
    private Role mMyRole;
    private Contact mFriendContact;


    /**
     * When there is no current role, the constructor returns early, leaving params empty and both
     * mMyRole and mFriendContact unset.
     */
    public GameFriendSubscribeScene(Contact friendContact, boolean isSendMsg) {
        this.mIsSendMsg = isSendMsg;
        Role myRole = AccountMgr.getInstance().getCurrentRole();
        if (myRole == null) {
            return;
        }
        mMyRole = myRole;
        mFriendContact = friendContact;
        params.put("tgrRoleId", friendContact.f_roleId);
        params.put("roleId", mMyRole.f_roleId);
        params.put("isSendMsg", isSendMsg);

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        // Any non-zero code only shows the server message as a toast, and no local state changes.
        if (respCode == 0 && statusCode == 0) {
            JSONObject object = response.optJSONObject("data");
            if (object != null) {
                boolean result = object.optBoolean("result");
                // 返回订阅关系
                int subFlag = object.optInt("subFlag");
                if (result) {
                    // The greeting is sent only when the request asked for it and the server
                    // returned non-empty succSendMsg text.
                    if(mIsSendMsg){
                       String sendMsg = object.optString("succSendMsg");
                       if(!TextUtils.isEmpty(sendMsg)){
                           // Type 0 with an empty emoji link list builds a plain text message from
                           // the server text.
                           MsgModel msgModel = new MsgModel();
                           msgModel.f_type = 0;
                           msgModel.f_originText = sendMsg;
                           msgModel.f_emojiLinks = new ArrayList<>();

                           AppContact myContact = AppContactManager.getInstance().getMySelfContact();
                           AppContact friendContact = AppContactManager.getInstance().getAppContact(mFriendContact.f_userId);
                           ChatModel.sendPrivateMsg(msgModel, myContact, mMyRole, friendContact, mFriendContact);
                       }
                    }
                }
                else{
                    // Concatenating with an empty string turns a null message into the text "null"
                    // rather than passing null to the toast.
                    TGTToast.showToast(message + "");
                }

                // subFlag is written even when result is false, so the cached contact follows the
                // server's reported relation either way; contacts not in the cache are left alone.
                Contact existContact = ContactManager.getInstance().getContact(mFriendContact.f_roleId);
                if (existContact != null) {
                    existContact.f_subFlag = subFlag;
                    ContactModel.Companion.get().addOrUpdate(existContact);
                }
            }

        } else {
            TGTToast.showToast(message + "");
        }
        // Always returns 0, so the return value does not tell success from failure.
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/friendssubscribe";
    }
}
