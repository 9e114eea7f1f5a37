/*
 * Asks the server for the friendship relations among a list of user ids. doSend wraps each id as a
 * chatter entry of type 1 with the id as a decimal string, e.g. 42 becomes "42", and sends them as
 * the chatters to check. The reply is passed unparsed to the callback, so reading the matrix is
 * left to the caller.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.ui.chat.model.im.IMChatter;
import com.tencent.gamehelper.ui.chat.model.im.IMGetChattersFriendshipMatrixReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGGetChattersFriendshipMatrixAccess extends PGSimpleAccess {
    private PGCallback callback;
    private List<Long> friends;

    public PGGetChattersFriendshipMatrixAccess(List<Long> friends) {
        super(4017);
        this.friends = friends;
    }

    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        ArrayList<IMChatter> members = new ArrayList<>();
        IMChatter imChatter;
        // The list must be non-null; an empty list sends an empty check list.
        for (Long friendId : friends) {
            imChatter = new IMChatter();
            imChatter.chatterType = 1;
            imChatter.userId = String.valueOf(friendId);
            members.add(imChatter);
        }
        IMGetChattersFriendshipMatrixReq req = new IMGetChattersFriendshipMatrixReq();
        req.checkChatters = members;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int resultCode, String resultMsg, JSONObject baseRsp)
    {
        if (callback != null) {
            callback.onRecvMsg(resultCode, resultMsg, baseRsp);
        }
    }
}
