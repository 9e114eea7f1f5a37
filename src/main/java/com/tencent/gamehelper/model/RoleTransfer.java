/*
 * Shows a re-login dialog when the long connection pushes a role-transfer message.
 * listenRoleTransfer stores the activity and registers a listener for uri 3401. When a message on
 * that uri parses to JSON with retCode 0, the dialog appears, and its button calls the login
 * protocol's loginState30003(false). unListenRoleTransfer unregisters the same listener instance.
 */
package com.tencent.gamehelper.model;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleTransfer {

    private Activity activity = null;
    private PGLongConnectionHelper.PGAccessInterface mTcpMsgReceiver = new PGLongConnectionHelper.PGAccessInterface() {
        @Override
        public void onReceivePGAccessMessage(int uri, int seq, byte[] rsp) {
            switch (uri){
                case 3401:
                    try {
                        // The bytes are decoded with the platform default charset. A missing
                        // retCode also reads as 0; text that is not JSON is only printed and shows
                        // no dialog.
                        String jsonStr = new String(rsp);
                        JSONObject json = new JSONObject(jsonStr);
                        int retCode = json.optInt("retCode");
                        if (retCode == 0) {
                            showReLoginDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void showReLoginDialog() {
        // Returns without a dialog when no activity was stored or it is finishing or destroyed, so
        // the dialog is only built on a live activity.
        if (activity== null || activity.isDestroyed() || activity.isFinishing()) return;
        DialogUtil.createNoTitleDialog(activity,
                activity.getResources().getString(R.string.ok),
                activity.getResources().getString(R.string.role_transfer_relogin),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PGProtocol.getLoginProtocol().loginState30003(false);
                    }
                }).show();
    }

    /**
     * 注册监听
     */
    public void listenRoleTransfer(Activity activity) {
        this.activity = activity;
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3401, mTcpMsgReceiver);
    }

    /**
     * 反注册
     */
    public void unListenRoleTransfer(Activity activity) {
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3401, mTcpMsgReceiver);
    }
}
