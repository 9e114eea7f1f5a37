/*
 * Wire protobuf enum of connection subcommands; getValue returns each constant's wire number, 1 to
 * 4 for session commands and 17 to 19 for room ones.
 */
package com.tencent.protocol.tga.conn;

import com.squareup.wire.ProtoEnum;

public enum conn_subcmd implements ProtoEnum {
    SUBCMD_CONN_LOGIN(1),
    SUBCMD_CONN_LOGOUT(2),
    SUBCMD_CONN_HELLO(3),
    SUBCMD_CONN_PUSH(4),
    SUBCMD_CONN_ROOM_ENTER(17),
    SUBCMD_CONN_ROOM_LEAVE(18),
    SUBCMD_CONN_ROOM_HELLO(19);
    
    private final int value;

    private conn_subcmd(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
