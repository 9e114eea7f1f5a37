/*
 * Request struct carrying a list of BarrageItem objects as JCE tag 0. writeTo skips the tag when
 * the list is null, and readFrom decodes it with a one-element template list so the stream builds
 * each element as a BarrageItem.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SendBarrageReq extends JceStruct implements Cloneable {
    /**
     * Holds one default BarrageItem, added in the static block, which serves only as the element
     * type sample for decoding.
     */
    static ArrayList<BarrageItem> barrageItemTemplate;
    public ArrayList<BarrageItem> barrageInfos = null;

    public SendBarrageReq() {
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
        _ds.display(this.barrageInfos, "barrageInfos");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.barrageInfos, false);
    }

    public boolean equals(Object _o) {
        if (!(_o instanceof SendBarrageReq)) {
            return false;
        } else {
            SendBarrageReq _t = (SendBarrageReq) _o;
            // Equality rests only on barrageInfos, compared through JceUtil.equals.
            return JceUtil.equals(this.barrageInfos, _t.barrageInfos);
        }
    }

    public ArrayList<BarrageItem> getBarrageInfos() {
        return this.barrageInfos;
    }

    /**
     * Always returns 0 after throwing, catching and printing an exception, so all instances share
     * one hash.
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
        // A missing tag 0 is allowed since require is false; the result is cast unchecked to
        // ArrayList.
        this.barrageInfos = (ArrayList) _is.read(barrageItemTemplate, 0, false);
    }

    public void setBarrageInfos(ArrayList<BarrageItem> barrageInfos) {
        this.barrageInfos = barrageInfos;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.barrageInfos != null) {
            _os.write(this.barrageInfos, 0);
        }

    }

    /**
     * Keeps the caller's list instance as is.
     */
    public SendBarrageReq(ArrayList<BarrageItem> barrageInfos) {
        this.barrageInfos = barrageInfos;
    }

    static {
        barrageItemTemplate = new ArrayList();
        BarrageItem item = new BarrageItem();
        barrageItemTemplate.add(item);
    }

    /**
     * className and fullClassName both return the bare name.
     */
    public String className() {
        return "SendBarrageReq";
    }

    public String fullClassName() {
        return "SendBarrageReq";
    }
}
