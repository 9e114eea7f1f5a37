package com.tencent.protocol.tga.chatMsg;

import com.squareup.wire.ProtoEnum;

public enum MsgType
        implements ProtoEnum {
    /**
     * These numbers are what ChatMsg.msg_type carries, so existing values must not change.
     */
    kMsgTypeNormaL(0),
    kMsgTypeHotWord(1),
    kMsgTypeSystem(2),
    kMsgTypeWaterArmy(3),
    kMsgTypeLotteryMsg(4),
    // A hot word matched to the live match; its wire value is not known here, 5 follows the last one.
    kMsgTypeHotMatchWord(5);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
