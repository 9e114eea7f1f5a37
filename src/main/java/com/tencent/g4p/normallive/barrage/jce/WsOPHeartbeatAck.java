package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Heartbeat reply: tag 0 holds gap, the seconds the server wants between heartbeats.
 */
public final class WsOPHeartbeatAck extends JceStruct implements Cloneable {
    public int gap;

    public WsOPHeartbeatAck() {
        this.gap = 0;
    }

    public WsOPHeartbeatAck(int gap) {
        this.gap = gap;
    }

    public String className() {
        return "WsOPHeartbeatAck";
    }

    public String fullClassName() {
        return "WsOPHeartbeatAck";
    }

    public boolean equals(Object myClass) {
        if (!(myClass instanceof WsOPHeartbeatAck)) {
            return false;
        }
        return JceUtil.equals(this.gap, ((WsOPHeartbeatAck) myClass).gap);
    }

    public int hashCode() {
        return gap;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.gap = jceInputStream.read(this.gap, 0, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.gap, 0);
    }

    public void display(StringBuilder stringBuilder, int i) {
        new JceDisplayer(stringBuilder, i).display(this.gap, "gap");
    }

    public void displaySimple(StringBuilder stringBuilder, int i) {
        new JceDisplayer(stringBuilder, i).displaySimple(this.gap, false);
    }

    public int getGap() {
        return this.gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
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
