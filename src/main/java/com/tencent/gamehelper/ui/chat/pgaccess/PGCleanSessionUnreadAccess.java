/*
 * Clears the current user's unread counts on the server and then locally. doSend sends the user id
 * and platform token read from AccountMgr at call time. On result code 0, onRecvMsg clears the
 * stored unread counts for the current role; otherwise it shows the server's message as a toast.
 * No callback is involved.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.model.im.IMCleanSessionUnreadReq;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

public class PGCleanSessionUnreadAccess extends PGSimpleAccess
{
    public PGCleanSessionUnreadAccess()
    {
        super(4018);
    }

    public void doSend()
    {
        IMCleanSessionUnreadReq req = new IMCleanSessionUnreadReq();
        req.userId = AccountMgr.getUserId();
        req.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int resultCode, String resultMsg, JSONObject baseRsp)
    {
        if (resultCode == 0)
        {
            Role role = AccountMgr.getInstance().getCurrentRole();
            // The role is read on the calling thread before the clear is handed to a background
            // thread, so a role switch after this point does not change which role is cleared.
            ThreadPool.runOnNonUIThread(() -> SessionMgr.getInstance().clearUnreadCount(role));
        }
        else
            TGTToast.showToast(resultMsg);
    }
}
