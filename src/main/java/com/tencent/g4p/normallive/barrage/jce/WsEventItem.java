/*
 * Bundles an event id with its payload (a WsEventData at tag 1) and its scene settings (a
 * WsEventScene at tag 2) as one JCE struct. writeTo emits the non-null fields in tag order, and
 * readFrom decodes them. Nested structs are decoded through the stream's generic read, with shared
 * static sample instances supplying the struct type. All three tags are optional in both
 * directions.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WsEventItem extends JceStruct implements Cloneable {
    /**
     * Sample instances built once in the static block and shared by all items; they tell the
     * generic read which struct type to decode for tags 1 and 2.
     */
    static WsEventData eventDataDefault;
    static WsEventScene sceneDefault;
    public String eventId;
    public WsEventData eventData;
    public WsEventScene scene;

    /**
     * Both nested structs start null, so a default item encodes only tag 0.
     */
    public WsEventItem() {
        this.eventId = "";
        this.eventData = null;
        this.scene = null;
    }

    public WsEventItem(String eventId, WsEventData eventData, WsEventScene scene) {
        this.eventId = eventId;
        this.eventData = eventData;
        this.scene = scene;
    }

    public String className() {
        return "WsEventItem";
    }

    public String fullClassName() {
        return "WsEventItem";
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
        WsEventItem wsEventItem = (WsEventItem) myClass;
        if (JceUtil.equals(this.eventId, wsEventItem.eventId) && JceUtil.equals(this.eventData, wsEventItem.eventData) && JceUtil.equals(this.scene, wsEventItem.scene)) {
            return true;
        }
        return false;
    }

    /**
     * Tags are read in the same order writeTo emits them, and each is optional; the casts rely on
     * the generic read returning the sample's struct type.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.eventId = jceInputStream.readString(0, false);
        this.eventData = (WsEventData) jceInputStream.read(eventDataDefault, 1, false);
        this.scene = (WsEventScene) jceInputStream.read(sceneDefault, 2, false);
    }

    /**
     * Each null field is skipped, so an item with no payload or scene encodes as the id alone.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.eventId != null) {
            jceOutputStream.write(this.eventId, 0);
        }
        if (this.eventData != null) {
            jceOutputStream.write(this.eventData, 1);
        }
        if (this.scene != null) {
            jceOutputStream.write(this.scene, 2);
        }
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.eventId, "eventId");
        jceDisplayer.display(this.eventData, "eventData");
        jceDisplayer.display(this.scene, "scene");
    }

    /**
     * The last field passes false, and the earlier ones pass true.
     */
    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.eventId, true);
        jceDisplayer.displaySimple(this.eventData, true);
        jceDisplayer.displaySimple(this.scene, false);
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public WsEventData getEventData() {
        return this.eventData;
    }

    public void setEventData(WsEventData eventData) {
        this.eventData = eventData;
    }

    public WsEventScene getScene() {
        return this.scene;
    }

    public void setScene(WsEventScene scene) {
        this.scene = scene;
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
        // Constructing a WsEventData here runs that class's static initializer, so its own samples
        // exist before any item is decoded.
        eventDataDefault = new WsEventData();
        sceneDefault = new WsEventScene();
    }
}
