package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.view.ResultShareDialog;

import org.json.JSONObject;

class ShareOutVideoSendCallback implements PGCallback {
    final ShareOutVideoClickListener this$2;

    ShareOutVideoSendCallback(ShareOutVideoClickListener outer) {
        this.this$2 = outer;
    }

    @Override
    public void onRecvMsg(int code, String msg, JSONObject out) {
        // Only a zero code opens the result dialog, signed with the enclosing listener's
        // val$outDataSign. Any other code shows nothing.
        if (code == 0) {
            ResultShareDialog dialog = new ResultShareDialog(this.this$2.val$ac);
            dialog.setSign(this.this$2.val$outDataSign);
            dialog.show();
        }
    }
}
