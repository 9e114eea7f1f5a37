package com.tencent.tga.liveplugin.live.common.proxy;

import android.text.TextUtils;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.networkutil.NetProxy;

/**
 * The long-connection proxies the room uses for its whole life, with their parameter objects
 * (which also hold the last reply): hello, room enter, and room leave through exitRoom.
 */
public class ProxyHolder {
    private static final String TAG = "ProxyHolder";
    private static final ProxyHolder sInstance = new ProxyHolder();

    public static ProxyHolder getInstance() {
        return sInstance;
    }

    public final HelloProxy helloProxy = new HelloProxy();
    public final HelloProxy.Param helloProxyParam = new HelloProxy.Param();
    public final RoomEnterProxy roomEnterProxy = new RoomEnterProxy();
    public final RoomEnterProxy.Param roomEnterProxyParam = new RoomEnterProxy.Param();
    private final RoomLeaveProxy roomLeaveProxy = new RoomLeaveProxy();

    private ProxyHolder() {
    }

    /**
     * Leaves the room last entered through roomEnterProxy; nothing is sent when none was entered.
     * Unless keepRoomInfo is true the entered room id is forgotten.
     */
    public void exitRoom(int leaveType, boolean keepRoomInfo) {
        String roomId = roomEnterProxy.getRoomInfo();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        RoomLeaveProxy.Param param = new RoomLeaveProxy.Param();
        param.roomId = roomId;
        param.leaveType = leaveType;
        roomLeaveProxy.postReq(new NetProxy.Callback() {
            @Override
            public void onSuc(int code) {
                AppLogUtil.log(TAG, "exitRoom " + roomId + " suc " + code);
            }

            @Override
            public void onFail(int errorCode) {
                AppLogUtil.log(TAG, "exitRoom " + roomId + " fail " + errorCode);
            }
        }, param);
        if (!keepRoomInfo) {
            roomEnterProxy.setRoomInfo("");
        }
    }
}
