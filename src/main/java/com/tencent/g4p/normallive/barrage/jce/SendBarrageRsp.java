/*
 * Response struct with a single string field, empty, carried as JCE tag 0 and written only when it
 * is non-null. It follows the same clone, display, equals and hash pattern as the request struct.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SendBarrageRsp extends JceStruct implements Cloneable {
    /**
     * Starts non-null, so writeTo emits tag 0 for a freshly built instance.
     */
    public String empty = "";

    public SendBarrageRsp() {
    }

    /**
     * Delegates to super.clone and returns null if that throws CloneNotSupportedException.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.empty, "empty");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.empty, false);
    }

    public boolean equals(Object _o) {
        if (!(_o instanceof SendBarrageRsp)) {
            return false;
        } else {
            SendBarrageRsp _t = (SendBarrageRsp) _o;
            return JceUtil.equals(this.empty, _t.empty);
        }
    }

    public String getEmpty() {
        return this.empty;
    }

    /**
     * Always returns 0 after printing a self-caught exception, so all instances share one hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream _is) {
        // readString is called with require false, so a missing tag 0 is tolerated.
        this.empty = _is.readString(0, false);
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.empty != null) {
            _os.write(this.empty, 0);
        }

    }

    public SendBarrageRsp(String empty) {
        this.empty = empty;
    }

    /**
     * className carries the livelink_barrage prefix while fullClassName returns the bare name, so
     * the two differ here.
     */
    public String className() {
        return "livelink_barrage.SendBarrageRsp";
    }

    public String fullClassName() {
        return "SendBarrageRsp";
    }
}
