package com.tencent.tga.base.net;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request packet of the live plugin's long connection: command, sub-command, a sequence
 * number that the reply carries back, the protobuf body and the session token.
 */
public class Request {

    private static final AtomicInteger SEQ = new AtomicInteger(1);

    public final int cmd;
    public final int subcmd;
    public final int seq;
    public final byte[] body;
    public final byte[] uid;
    public final byte[] extra;
    public final byte[] token;
    /** True when the body is to be sent encrypted with the session key. */
    public final boolean encrypt;

    public Request(int cmd, int subcmd, byte[] body, byte[] uid, byte[] extra, byte[] token, boolean encrypt) {
        this.cmd = cmd;
        this.subcmd = subcmd;
        this.seq = SEQ.getAndIncrement();
        this.body = body == null ? new byte[0] : body;
        this.uid = uid == null ? new byte[0] : uid;
        this.extra = extra == null ? new byte[0] : extra;
        this.token = token == null ? new byte[0] : token;
        this.encrypt = encrypt;
    }

    /** A request whose body travels encrypted; null arrays count as empty. */
    public static Request createEncryptRequest(int cmd, int subcmd, byte[] body, byte[] uid, byte[] extra, byte[] token) {
        return new Request(cmd, subcmd, body, uid, extra, token, true);
    }

    /** A request whose body travels as is. */
    public static Request createRequest(int cmd, int subcmd, byte[] body, byte[] token) {
        return new Request(cmd, subcmd, body, null, null, token, false);
    }

    @Override
    public String toString() {
        return "Request{cmd=" + cmd + ", subcmd=" + subcmd + ", seq=" + seq + ", body=" + body.length + "B}";
    }
}
