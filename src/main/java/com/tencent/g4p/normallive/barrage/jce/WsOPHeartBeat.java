package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Wire struct with one optional field, the barrage token, on tag 0.
 */
public final class WsOPHeartBeat extends JceStruct implements Cloneable {
    public String token;

    public WsOPHeartBeat() {
        this.token = "";
    }

    public WsOPHeartBeat(String token) {
        this.token = token;
    }

    public String className() {
        return "WsOPHeartBeat";
    }

    public String fullClassName() {
        return "WsOPHeartBeat";
    }

    public boolean equals(Object myClass) {
        if (!(myClass instanceof WsOPHeartBeat)) {
            return false;
        }
        return JceUtil.equals(this.token, ((WsOPHeartBeat) myClass).token);
    }

    public int hashCode() {
        return token == null ? 0 : token.hashCode();
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.token = jceInputStream.readString(0, false);
    }

    /**
     * A null token writes nothing, so the encoded struct is empty.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.token != null) {
            jceOutputStream.write(this.token, 0);
        }
    }

    public void display(StringBuilder stringBuilder, int i) {
        new JceDisplayer(stringBuilder, i).display(this.token, "token");
    }

    public void displaySimple(StringBuilder stringBuilder, int i) {
        new JceDisplayer(stringBuilder, i).displaySimple(this.token, false);
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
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
