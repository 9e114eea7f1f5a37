package com.tencent.protocol.tga.chatMsg;

import com.squareup.tga.ProtoEnum;

public enum MsgType
        implements ProtoEnum {
    /**
     * These numbers are what ChatMsg.msg_type carries, so existing values must not change.
     */
    kMsgTypeNormaL(0),
    kMsgTypeHotWord(1),
    kMsgTypeSystem(2),
    kMsgTypeWaterArmy(3),
    kMsgTypeLotteryMsg(4);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
