/*
 * Wire protobuf enum of three critical levels, mapped by getValue to the wire numbers 0, 1 and 2.
 */
package com.tencent.protocol.tga.hpjy_hongbao;

import com.squareup.wire.ProtoEnum;

public enum CriticalLevel implements ProtoEnum {
    kNoCritical(0),
    kMiddleCritial(1),
    kHighCritial(2);
    
    private final int value;

    private CriticalLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
