/*
 * Wire protobuf enum of two hongbao types with the wire numbers 0 and 1.
 */
package com.tencent.protocol.tga.hpjy_hongbao;

import com.squareup.wire.ProtoEnum;

public enum HongbaoType implements ProtoEnum {
    kOperation(0),
    kSendGift(1);
    
    private final int value;

    private HongbaoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
