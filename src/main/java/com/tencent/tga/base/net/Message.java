package com.tencent.tga.base.net;

/**
 * One packet received on the live plugin's long connection: a reply (seq of its request) or a
 * server push (seq 0). payload holds the protobuf body.
 */
public class Message {

    public int cmd;
    public int subcmd;
    public int seq;
    /** Transport result; 0 means the server handled the request. */
    public int result;
    public byte[] payload = new byte[0];

    public Message() {
    }

    public Message(int cmd, int subcmd, int seq, int result, byte[] payload) {
        this.cmd = cmd;
        this.subcmd = subcmd;
        this.seq = seq;
        this.result = result;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public boolean isPush() {
        return seq == 0;
    }

    @Override
    public String toString() {
        return "Message{cmd=" + cmd + ", subcmd=" + subcmd + ", seq=" + seq + ", result=" + result
                + ", payload=" + payload.length + "B}";
    }
}
