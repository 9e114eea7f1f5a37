package com.tencent.tga.liveplugin.networkutil.broadcast;

import com.tencent.protocol.tga.expressmsg.BusinessType;
import com.tencent.tga.base.net.Message;
import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.live.common.broadcast.MsgBroadListener;
import com.tencent.tga.liveplugin.live.common.broadcast.NetBroadListener;
import com.tencent.tga.liveplugin.live.common.broadcast.OnlineBroadListener;

/**
 * Routes server pushes of the long connection to the registered listeners: the room's online
 * count to the online listener, every other business message (with its business type, carried in
 * the push's result word) to the message listener. A lost connection is reported to the net
 * listener, which reconnects. removeBroadcast drops all three listeners.
 */
public class NetBroadHandeler {
    private static final String TAG = "NetBroadHandeler";
    private static final NetBroadHandeler sInstance = new NetBroadHandeler();

    public static NetBroadHandeler getInstance() {
        return sInstance;
    }

    private volatile MsgBroadListener mMsgBroadListener;
    private volatile OnlineBroadListener mOnlineBroadListener;
    private volatile NetBroadListener mNetBroadListener;

    private NetBroadHandeler() {
    }

    public void setmMsgBroadListener(MsgBroadListener listener) {
        mMsgBroadListener = listener;
    }

    public void setmOnlineBroadListener(OnlineBroadListener listener) {
        mOnlineBroadListener = listener;
    }

    public void setmNetBroadListener(NetBroadListener listener) {
        mNetBroadListener = listener;
    }

    public void removeBroadcast() {
        mMsgBroadListener = null;
        mOnlineBroadListener = null;
        mNetBroadListener = null;
    }

    /** Called by the connection for every frame that answers no request. */
    public void onPush(Message message) {
        int businessType = message.result;
        try {
            if (businessType == BusinessType.BUSINESS_TYPE_ROOM_USERNUM_NOTIFY.getValue()) {
                OnlineBroadListener online = mOnlineBroadListener;
                if (online != null) online.onMsg(message.payload);
            } else {
                MsgBroadListener msg = mMsgBroadListener;
                if (msg != null) msg.onMsg(message.payload, businessType);
            }
        } catch (Throwable t) {
            AppLogUtil.e(TAG, "push " + businessType + " failed: " + t.getMessage());
        }
    }

    /** Called by the connection when the socket is lost. */
    public void onDisconnected() {
        NetBroadListener net = mNetBroadListener;
        if (net != null) net.onMsg(new byte[0]);
    }
}
