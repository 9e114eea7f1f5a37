/*
 * Wire protobuf enum of two room kinds, whose getValue returns the wire numbers 0 and 1.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.ProtoEnum;

public enum room_type implements ProtoEnum {
    ROOM_TYPE_MATCH_ROOM(0),
    ROOM_TYPE_BALCONY_ROOM(1);
    
    private final int value;

    private room_type(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
