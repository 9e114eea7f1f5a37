/*
 * Reply struct with an int result at tag 0 and a message string at tag 1 in JCE form. writeTo
 * always writes ret and writes err_msg only when it is not null. readFrom reads both as optional
 * and keeps the current ret when tag 0 is absent. A default instance has ret 0 and an empty
 * message.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WsOPCancelSubscribeAck extends JceStruct implements Cloneable {
    public int ret;
    public String err_msg;

    public WsOPCancelSubscribeAck() {
        this.ret = 0;
        // The message starts empty rather than null, so a default ack still writes tag 1.
        this.err_msg = "";
    }

    /**
     * A null err_msg passed here is left out by writeTo.
     */
    public WsOPCancelSubscribeAck(int ret, String err_msg) {
        this.ret = ret;
        this.err_msg = err_msg;
    }

    public String className() {
        return "WsOPCancelSubscribeAck";
    }

    public String fullClassName() {
        return "WsOPCancelSubscribeAck";
    }

    public int hashCode() {
        int i = 0;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }

    public boolean equals(Object myClass) {
        if (myClass == null) {
            return false;
        }
        WsOPCancelSubscribeAck wsOPCancelSubscribeAck = (WsOPCancelSubscribeAck) myClass;
        if (JceUtil.equals(this.ret, wsOPCancelSubscribeAck.ret) && JceUtil.equals(this.err_msg, wsOPCancelSubscribeAck.err_msg)) {
            return true;
        }
        return false;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Passing this.ret as the default keeps 0 on a fresh object when tag 0 is missing from the
        // input.
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.err_msg = jceInputStream.readString(1, false);
    }

    /**
     * ret is an int, so it is always present in the output; err_msg is written only when set.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.err_msg != null) {
            jceOutputStream.write(this.err_msg, 1);
        }
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.ret, "ret");
        jceDisplayer.display(this.err_msg, "err_msg");
    }

    /**
     * err_msg is the last field, so it passes false.
     */
    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.ret, true);
        jceDisplayer.displaySimple(this.err_msg, false);
    }

    public int getRet() {
        return this.ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getErr_msg() {
        return this.err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
