/*
 * Lists the four match states with protobuf numbers 1 to 4. NotifyMatchInfo's default match_state
 * of 0 matches none of them.
 */
package com.tencent.protocol.tga.hpjyhelper_update_roominfo;

import com.squareup.wire.ProtoEnum;

public enum MatchState implements ProtoEnum{
    E_MATCH_STATE_NOT_START(0x01),
    E_MATCH_STATE_CANCELED(0x02),
    E_MATCH_STATE_RUNNING(0x03),
    E_MATCH_STATE_FINISHED(0x04),
    ;

    private final int value;

    private MatchState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
