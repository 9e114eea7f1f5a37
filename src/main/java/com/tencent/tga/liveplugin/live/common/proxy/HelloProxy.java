package com.tencent.tga.liveplugin.live.common.proxy;

import com.tencent.protocol.tga.conn.HelloReq;
import com.tencent.protocol.tga.conn.HelloRsp;
import com.tencent.protocol.tga.conn.conn_cmd_types;
import com.tencent.protocol.tga.conn.conn_subcmd;
import com.tencent.tga.base.net.Message;
import com.tencent.tga.base.net.Request;
import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.base.util.WireHelper;
import com.tencent.tga.liveplugin.networkutil.NetProxy;
import com.tencent.tga.liveplugin.networkutil.Sessions;

/**
 * Keep-alive of the long connection; the reply's hello_timespan tells when to send the next one.
 */
public class HelloProxy extends NetProxy<HelloProxy.Param> {
    private static final String TAG = "HelloProxy";

    @Override
    protected int getCmd() {
        return conn_cmd_types.CMD_CONN.getValue();
    }

    @Override
    protected int getSubcmd() {
        return conn_subcmd.SUBCMD_CONN_HELLO.getValue();
    }

    @Override
    protected Request convertParamToPbReqBuf(Param param) {
        int now = (int) (System.currentTimeMillis() / 1000);
        byte[] body = new HelloReq.Builder().cur_time(now).build().toByteArray();
        return Request.createEncryptRequest(getCmd(), getSubcmd(), body, null, null, Sessions.globalSession().access_token);
    }

    @Override
    protected int parsePbRspBuf(Message msg, Param param) {
        try {
            param.helloRsp = WireHelper.wire().parseFrom(msg.payload, HelloRsp.class);
            return param.helloRsp.result == null ? 0 : param.helloRsp.result;
        } catch (Exception e) {
            AppLogUtil.e(TAG, "parsePbRspBuf error : " + e.getMessage());
            return -1;
        }
    }

    public static class Param {
        public HelloRsp helloRsp;
    }
}
