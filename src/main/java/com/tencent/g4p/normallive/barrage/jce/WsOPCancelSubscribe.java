/*
 * Request struct with one optional field, a WsTerminalPage at tag 0, encoded and decoded through
 * JCE. readFrom decodes the field using the shared static sample as its type template. writeTo
 * omits the field when it is null, so a default instance encodes to no fields at all.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WsOPCancelSubscribe extends JceStruct implements Cloneable {
    /**
     * Shared sample, created once in the static block, that supplies the struct type for the tag 0
     * read.
     */
    static WsTerminalPage pageDefault;
    public WsTerminalPage page;

    public WsOPCancelSubscribe() {
        this.page = null;
    }

    public WsOPCancelSubscribe(WsTerminalPage page) {
        this.page = page;
    }

    public String className() {
        return "WsOPCancelSubscribe";
    }

    public String fullClassName() {
        return "WsOPCancelSubscribe";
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
        // Equality rests on page alone, since it is the only field.
        if (JceUtil.equals(this.page, ((WsOPCancelSubscribe) myClass).page)) {
            return true;
        }
        return false;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.page = (WsTerminalPage) jceInputStream.read(pageDefault, 0, false);
    }

    /**
     * With page null nothing is written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.page != null) {
            jceOutputStream.write(this.page, 0);
        }
    }

    public void display(StringBuilder stringBuilder, int i) {
        new JceDisplayer(stringBuilder, i).display(this.page, "page");
    }

    public void displaySimple(StringBuilder stringBuilder, int i) {
        // page is both the first and the last field, so it passes false.
        new JceDisplayer(stringBuilder, i).displaySimple(this.page, false);
    }

    public WsTerminalPage getPage() {
        return this.page;
    }

    public void setPage(WsTerminalPage page) {
        this.page = page;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    static {
        pageDefault = new WsTerminalPage();
    }
}
