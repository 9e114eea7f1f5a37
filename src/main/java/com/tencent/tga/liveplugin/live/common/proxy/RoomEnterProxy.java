package com.tencent.tga.liveplugin.live.common.proxy;

import com.tencent.protocol.tga.conn.Room_EnterReq;
import com.tencent.protocol.tga.conn.Room_EnterRsp;
import com.tencent.protocol.tga.conn.conn_cmd_types;
import com.tencent.protocol.tga.conn.conn_subcmd;
import com.tencent.tga.base.net.Message;
import com.tencent.tga.base.net.Request;
import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.base.util.WireHelper;
import com.tencent.tga.liveplugin.live.common.bean.UnityBean;
import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;
import com.tencent.tga.liveplugin.networkutil.NetProxy;
import com.tencent.tga.liveplugin.networkutil.PBDataUtils;
import com.tencent.tga.liveplugin.networkutil.Sessions;

import okio.ByteString;

/**
 * Enters the room whose id is set with setRoomInfo; the room server then pushes that room's
 * messages on the long connection.
 */
public class RoomEnterProxy extends NetProxy<RoomEnterProxy.Param> {
    private static final String TAG = "RoomEnterProxy";

    private String roomInfo = "";

    public String getRoomInfo() {
        return roomInfo;
    }

    /** The id of the room to enter. */
    public void setRoomInfo(String roomId) {
        roomInfo = roomId == null ? "" : roomId;
    }

    @Override
    protected int getCmd() {
        return conn_cmd_types.CMD_CONN.getValue();
    }

    @Override
    protected int getSubcmd() {
        return conn_subcmd.SUBCMD_CONN_ROOM_ENTER.getValue();
    }

    @Override
    protected Request convertParamToPbReqBuf(Param param) {
        Room_EnterReq.Builder builder = new Room_EnterReq.Builder();
        builder.roomid(PBDataUtils.string2ByteString(roomInfo));
        builder.userid(ByteString.of(Sessions.globalSession().getUid()));
        builder.nick(PBDataUtils.string2ByteString(UnityBean.getmInstance().nikeName));
        byte[] body = builder.build().toByteArray();
        return Request.createEncryptRequest(getCmd(), getSubcmd(), body, null, null, Sessions.globalSession().access_token);
    }

    @Override
    protected int parsePbRspBuf(Message msg, Param param) {
        try {
            param.rsp = WireHelper.wire().parseFrom(msg.payload, Room_EnterRsp.class);
            if (param.rsp.result == null || param.rsp.result == 0) {
                // The entered room is the one the room's chat speaks in and listens to.
                RoomInfo.getInstanc().roomId = roomInfo;
            }
            return param.rsp.result == null ? 0 : param.rsp.result;
        } catch (Exception e) {
            AppLogUtil.e(TAG, "parsePbRspBuf error : " + e.getMessage());
            return -1;
        }
    }

    public static class Param {
        public Room_EnterRsp rsp;
    }
}
