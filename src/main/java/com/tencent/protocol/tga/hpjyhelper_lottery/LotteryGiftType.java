/*
 * Enumerates the six lottery gift kinds with protobuf numbers 1 to 6; getValue returns that number
 * for encoding.
 */
package com.tencent.protocol.tga.hpjyhelper_lottery;

import com.squareup.wire.ProtoEnum;

public enum LotteryGiftType implements ProtoEnum{
    kVirtualItem(1),
    kEntity(2),
    kEveryone(3),
    kQQCard(4),
    kCDKEY(5),
    kJingdongCard(6),
    ;

    private final int value;

    private LotteryGiftType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
