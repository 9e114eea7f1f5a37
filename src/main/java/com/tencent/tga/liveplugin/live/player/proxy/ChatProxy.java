package com.tencent.tga.liveplugin.live.player.proxy;

import com.tencent.protocol.tga.chat.RoomChatReq;
import com.tencent.protocol.tga.chat.RoomChatRsp;
import com.tencent.protocol.tga.chat.chat_subcmd;
import com.tencent.tga.base.net.Message;
import com.tencent.tga.base.net.Request;
import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.base.util.WireHelper;
import com.tencent.tga.liveplugin.live.common.bean.UnityBean;
import com.tencent.tga.liveplugin.networkutil.NetProxy;
import com.tencent.tga.liveplugin.networkutil.PBDataUtils;
import com.tencent.tga.liveplugin.networkutil.Sessions;

import okio.ByteString;

/**
 * Sends one chat line to the room on the long connection; the reply is left in Param.chatRsp.
 */
public class ChatProxy extends NetProxy<ChatProxy.Param> {
    private static final String TAG = "ChatProxy";
    /** Command of the room chat service; this client's own value, no protocol file is at hand. */
    public static final int CMD_CHAT = 0x5000;

    @Override
    protected int getCmd() {
        return CMD_CHAT;
    }

    @Override
    protected int getSubcmd() {
        return chat_subcmd.SUBCMD_HPJYHELPER_ROOM_CHAT.getValue();
    }

    @Override
    protected Request convertParamToPbReqBuf(Param param) {
        RoomChatReq.Builder builder = new RoomChatReq.Builder();
        builder.userid = ByteString.of(Sessions.globalSession().getUid());
        builder.roomid = PBDataUtils.string2ByteString(param.roomId);
        builder.nick_name = PBDataUtils.string2ByteString(param.nick);
        builder.chat_msg = PBDataUtils.string2ByteString(param.text);
        builder.openid = PBDataUtils.string2ByteString(UnityBean.getmInstance().openid);
        builder.mcode = PBDataUtils.string2ByteString(param.mode);
        builder.op_type = param.msgType;
        byte[] body = builder.build().toByteArray();
        return Request.createEncryptRequest(getCmd(), getSubcmd(), body, null, null, Sessions.globalSession().access_token);
    }

    @Override
    protected int parsePbRspBuf(Message msg, Param param) {
        try {
            param.chatRsp = WireHelper.wire().parseFrom(msg.payload, RoomChatRsp.class);
        } catch (Exception e) {
            AppLogUtil.e(TAG, "parsePbRspBuf error : " + e.getMessage());
            return -1;
        }
        return 0;
    }

    public static class Param {
        public final String roomId;
        public final String text;
        /** A fresh random number per request, so that repeated lines are told apart. */
        public final int random;
        public String nick = "";
        public int msgType;
        public int hotwordId;
        public String mode = "";
        public String badgeId = "";
        public String medal_id = "";
        public String team_medal_id = "";
        public String team_medal_level = "";
        public RoomChatRsp chatRsp;

        public Param(String roomId, String text, int random) {
            this.roomId = roomId;
            this.text = text;
            this.random = random;
        }
    }
}
