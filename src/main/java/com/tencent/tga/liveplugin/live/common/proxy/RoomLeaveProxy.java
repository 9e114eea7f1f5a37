package com.tencent.tga.liveplugin.live.common.proxy;

import com.tencent.protocol.tga.conn.Room_LeaveReq;
import com.tencent.protocol.tga.conn.Room_LeaveRsp;
import com.tencent.protocol.tga.conn.conn_cmd_types;
import com.tencent.protocol.tga.conn.conn_subcmd;
import com.tencent.tga.base.net.Message;
import com.tencent.tga.base.net.Request;
import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.base.util.WireHelper;
import com.tencent.tga.liveplugin.live.common.bean.UnityBean;
import com.tencent.tga.liveplugin.networkutil.NetProxy;
import com.tencent.tga.liveplugin.networkutil.PBDataUtils;
import com.tencent.tga.liveplugin.networkutil.Sessions;

/**
 * Leaves a room of the long connection.
 */
public class RoomLeaveProxy extends NetProxy<RoomLeaveProxy.Param> {
    private static final String TAG = "RoomLeaveProxy";

    @Override
    protected int getCmd() {
        return conn_cmd_types.CMD_CONN.getValue();
    }

    @Override
    protected int getSubcmd() {
        return conn_subcmd.SUBCMD_CONN_ROOM_LEAVE.getValue();
    }

    @Override
    protected Request convertParamToPbReqBuf(Param param) {
        Room_LeaveReq.Builder builder = new Room_LeaveReq.Builder();
        builder.roomid(PBDataUtils.string2ByteString(param.roomId));
        builder.leave_type(param.leaveType);
        builder.user_nick(PBDataUtils.string2ByteString(UnityBean.getmInstance().nikeName));
        byte[] body = builder.build().toByteArray();
        return Request.createEncryptRequest(getCmd(), getSubcmd(), body, null, null, Sessions.globalSession().access_token);
    }

    @Override
    protected int parsePbRspBuf(Message msg, Param param) {
        try {
            param.rsp = WireHelper.wire().parseFrom(msg.payload, Room_LeaveRsp.class);
        } catch (Exception e) {
            AppLogUtil.e(TAG, "parsePbRspBuf error : " + e.getMessage());
        }
        return 0;
    }

    public static class Param {
        public String roomId = "";
        public int leaveType;
        public Room_LeaveRsp rsp;
    }
}
