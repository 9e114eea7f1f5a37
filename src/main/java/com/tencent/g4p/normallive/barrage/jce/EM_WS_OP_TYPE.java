/*
 * Lists operation codes as short constants. Each request code has its acknowledgement at the next
 * number, such as subscribe at 1 with its ack at 2, or set filter at 11 with its ack at 12; test
 * and force kick off sit apart at 255 and 254.
 */
package com.tencent.g4p.normallive.barrage.jce;

import java.io.Serializable;

public final class EM_WS_OP_TYPE implements Serializable {
    public static final short _OP_TEST = 255;
    public static final short _OP_SUBSCRIBE = 1;
    public static final short _OP_SUBSCRIBE_ACK = 2;
    public static final short _OP_RAWMSG = 3;
    public static final short _OP_RAWMSG_ACK = 4;
    public static final short _OP_SEND_MSG = 5;
    public static final short _OP_SEND_MSG_ACK = 6;
    public static final short _OP_HEART_BEAT = 7;
    public static final short _OP_HEART_BEAT_ACK = 8;
    public static final short _OP_CANCEL_SUBSCRIBE = 9;
    public static final short _OP_CANCEL_SUBSCRIBE_ACK = 10;
    public static final short _OP_SET_FILTER = 11;
    public static final short _OP_SET_FILTER_ACK = 12;
    public static final short _OP_FORCE_KICK_OFF = 254;

    public EM_WS_OP_TYPE() {
    }
}
