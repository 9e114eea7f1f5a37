/*
 * Wraps each user id as a chatter with only a user id and a fixed chatter type, and sends them as
 * a friendship-matrix request. The raw reply goes to the optional callback without being parsed.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.ui.chat.model.IMChatter;
import com.tencent.gamehelper.ui.chat.model.IMGetChattersFriendshipMatrixReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGGetChattersFriendshipMatrixAccess extends PGSimpleAccess {

    private List<Long> friends;
    private PGCallback callback;

    public PGGetChattersFriendshipMatrixAccess(List<Long> friends) {
        super(4017);
        this.friends = friends;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        List<IMChatter> chatters = new ArrayList<>();
        // An empty list sends an empty checkChatters list. Because userId is a Long,
        // String.valueOf takes the Object overload, so a null element becomes the text "null".
        for (Long userId : friends) {
            IMChatter chatter = new IMChatter();
            chatter.chatterType = 1;
            chatter.userId = String.valueOf(userId);
            chatters.add(chatter);
        }
        IMGetChattersFriendshipMatrixReq request = new IMGetChattersFriendshipMatrixReq();
        request.checkChatters = chatters;
        sendMessage(JsonUtil.toJson(request));
    }

    @Override
    public void onRecvMsg(int ret, String msg, JSONObject cmdContent) {
        if (callback != null) {
            callback.onRecvMsg(ret, msg, cmdContent);
        }
    }
}
