package com.tencent.protocol.tga.hpjy_hongbao;

import com.squareup.wire.ProtoEnum;

/**
 * Command of the red-envelope service on the long connection; SUBCMD picks the operation.
 * The wire value is this client's own choice: no protocol file of the service is at hand.
 */
public enum CMD implements ProtoEnum {
    CMD_HONGBAO(0x5100);

    private final int value;

    private CMD(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
