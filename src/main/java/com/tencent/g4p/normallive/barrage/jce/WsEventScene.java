/*
 * Carries one event's scene settings as a JCE struct with tags 0 to 5: an int mode, an int
 * priority, an ensure flag and three optional lists. The defaults are mode 1, priority 2 and
 * ensure true, and because readFrom passes current values as defaults, they survive any missing
 * tag. The list tags decode through the generic stream read, guided by static sample lists whose
 * single element sets the element type. writeTo always writes the three scalars and writes only
 * the lists that are not null.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WsEventScene extends JceStruct implements Cloneable {
    /**
     * Sample for tag 3: one String-to-Boolean map, so the tag decodes as a list of such maps.
     */
    static ArrayList<Map<String, Boolean>> chsDefault;
    /**
     * Sample for tag 4: one Long, so the elements decode as long values.
     */
    static ArrayList<Long> filterDefault;
    /**
     * Sample for tag 5: one String, so the elements decode as strings.
     */
    static ArrayList<String> roomListDefault;
    public int mode;
    public int priority;
    public boolean ensure;
    public ArrayList<Map<String, Boolean>> chs;
    public ArrayList<Long> filter;
    public ArrayList<String> roomList;

    /**
     * These are the values a decoded scene keeps when tags 0 to 2 are absent; for example, a
     * stream holding only tag 5 still yields mode 1, priority 2 and ensure true.
     */
    public WsEventScene() {
        this.mode = 1;
        this.priority = 2;
        this.ensure = true;
        this.chs = null;
        this.filter = null;
        this.roomList = null;
    }

    /**
     * Stores the three lists by reference, without copying them.
     */
    public WsEventScene(int mode, int priority, boolean ensure, ArrayList<Map<String, Boolean>> chs, ArrayList<Long> filter, ArrayList<String> roomList) {
        this.mode = mode;
        this.priority = priority;
        this.ensure = ensure;
        this.chs = chs;
        this.filter = filter;
        this.roomList = roomList;
    }

    public String className() {
        return "WsEventScene";
    }

    public String fullClassName() {
        return "WsEventScene";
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
        WsEventScene wsEventScene = (WsEventScene) myClass;
        if (JceUtil.equals(this.mode, wsEventScene.mode) && JceUtil.equals(this.priority, wsEventScene.priority) && JceUtil.equals(this.ensure, wsEventScene.ensure) && JceUtil.equals(this.chs, wsEventScene.chs) && JceUtil.equals(this.filter, wsEventScene.filter) && JceUtil.equals(this.roomList, wsEventScene.roomList)) {
            return true;
        }
        return false;
    }

    /**
     * The scalars use the current fields as defaults; each list read takes its element type from
     * the matching static sample, and the raw ArrayList casts assume the decoded list follows that
     * sample.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.mode = jceInputStream.read(this.mode, 0, false);
        this.priority = jceInputStream.read(this.priority, 1, false);
        this.ensure = jceInputStream.read(this.ensure, 2, false);
        this.chs = (ArrayList) jceInputStream.read(chsDefault, 3, false);
        this.filter = (ArrayList) jceInputStream.read(filterDefault, 4, false);
        this.roomList = (ArrayList) jceInputStream.read(roomListDefault, 5, false);
    }

    /**
     * Tags go out in ascending order, matching readFrom. A null list is left out entirely instead
     * of being written as an empty list.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.mode, 0);
        jceOutputStream.write(this.priority, 1);
        jceOutputStream.write(this.ensure, 2);
        if (this.chs != null) {
            jceOutputStream.write(this.chs, 3);
        }
        if (this.filter != null) {
            jceOutputStream.write(this.filter, 4);
        }
        if (this.roomList != null) {
            jceOutputStream.write(this.roomList, 5);
        }
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.mode, "mode");
        jceDisplayer.display(this.priority, "priority");
        jceDisplayer.display(this.ensure, "ensure");
        jceDisplayer.display(this.chs, "chs");
        jceDisplayer.display(this.filter, "filter");
        jceDisplayer.display(this.roomList, "roomList");
    }

    /**
     * Only roomList, the last field, passes false.
     */
    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.mode, true);
        jceDisplayer.displaySimple(this.priority, true);
        jceDisplayer.displaySimple(this.ensure, true);
        jceDisplayer.displaySimple(this.chs, true);
        jceDisplayer.displaySimple(this.filter, true);
        jceDisplayer.displaySimple(this.roomList, false);
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getEnsure() {
        return this.ensure;
    }

    public void setEnsure(boolean ensure) {
        this.ensure = ensure;
    }

    public ArrayList<Map<String, Boolean>> getChs() {
        return this.chs;
    }

    public void setChs(ArrayList<Map<String, Boolean>> chs) {
        this.chs = chs;
    }

    public ArrayList<Long> getFilter() {
        return this.filter;
    }

    public void setFilter(ArrayList<Long> filter) {
        this.filter = filter;
    }

    public ArrayList<String> getRoomList() {
        return this.roomList;
    }

    public void setRoomList(ArrayList<String> roomList) {
        this.roomList = roomList;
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
        // Each sample holds exactly one element, and the decoder uses only that element's type.
        chsDefault = new ArrayList();
        Map hashMap = new HashMap();
        hashMap.put("", Boolean.valueOf(false));
        chsDefault.add(hashMap);
        filterDefault = new ArrayList();
        Long l = Long.valueOf(0);
        filterDefault.add(l);
        roomListDefault = new ArrayList();
        roomListDefault.add("");
    }
}
