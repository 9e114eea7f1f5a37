/*
 * Wire protobuf enum with a single subcommand, whose getValue returns wire number 1.
 */
package com.tencent.protocol.tga.hpjy_hongbao;

import com.squareup.wire.ProtoEnum;

public enum SUBCMD implements ProtoEnum {
    SUBCMD_GRAB_HONGBAO(1);
    
    private final int value;

    private SUBCMD(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
