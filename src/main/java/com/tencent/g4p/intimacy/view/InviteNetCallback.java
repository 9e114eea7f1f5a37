/*
 * Receives the register-invite result. Success needs both errorType and errorCode to be 0; it then
 * shows a toast and saves the invite time, so canSendInvite refuses that role for 24 hours. Any
 * failure shows errorMsg.
 */
package com.tencent.g4p.intimacy.view;

import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import org.json.JSONObject;

class InviteNetCallback implements INetSceneCallback {

    final InviteClickListener clickListener;

    InviteNetCallback(InviteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseJson, Object sceneResponse) {
        if (errorType == 0 && errorCode == 0) {
            TGTToast.showToast("已成功发送邀请给好友");
            clickListener.adapter.saveInviteRecord(clickListener.userInfo.roleId);
        } else {
            TGTToast.showToast(errorMsg);
        }
    }
}
