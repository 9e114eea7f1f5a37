package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.view.ResultShareDialog;

import org.json.JSONObject;

class ShareOutImageSendCallback implements PGCallback {
    final ShareOutImageClickListener clickListener;

    ShareOutImageSendCallback(ShareOutImageClickListener outer) {
        this.clickListener = outer;
    }

    @Override
    public void onRecvMsg(int code, String msg, JSONObject out) {
        // Only a zero code opens the result dialog, signed with the enclosing listener's
        // outDataSign. Any other code shows nothing.
        if (code == 0) {
            ResultShareDialog dialog = new ResultShareDialog(this.clickListener.activity);
            dialog.setSign(this.clickListener.outDataSign);
            dialog.show();
        }
    }
}
