/*
 * Holds one event record in the JCE tagged format and converts it to and from JCE streams. writeTo
 * emits tags 0 to 5 and skips null reference fields; readFrom decodes the same tags, all optional.
 * Tag 2 is a list of byte arrays, decoded by the chained private helpers readBinDataList,
 * readByteArrays and readByteArray, which read the stream heads themselves. The static samples
 * built in the static block act as type templates for the list and map reads, and every instance
 * shares them.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WsEventData extends JceStruct implements Cloneable {
    /**
     * Sample for tag 2, holding one empty byte array; readBinDataList needs it non-empty to take
     * the decoding path.
     */
    static ArrayList<byte[]> binDataDefault;
    /**
     * Sample for tag 3 with one String-to-String entry, passed to the stream's generic read so
     * that tag decodes as a map of strings.
     */
    static Map<String, String> paramsDefault;
    public String eventId;
    public int msgType;
    /**
     * Stays null unless set or decoded; writeTo leaves tag 2 out when it is null.
     */
    public ArrayList<byte[]> binData;
    public Map<String, String> params;
    public long startTm;
    public long endTm;

    /**
     * Copies the byte[][] from readByteArrays into an ArrayList. A null or empty sample returns an
     * empty list at once without touching the stream; the static sample always has one element, so
     * decoding proceeds. A null from readByteArrays (tag absent and must false) is passed on,
     * leaving binData null.
     */
    private ArrayList<byte[]> readBinDataList(JceInputStream jis, ArrayList<byte[]> nilTValue, int tag, boolean must) {
        byte[][] tmp;
        if (nilTValue == null || nilTValue.isEmpty()) {
            return new ArrayList();
        }
        // The sample's first element is used only for its runtime class.
        tmp = readByteArrays(jis, nilTValue.get(0), tag, must);
        if (tmp == null) {
            return null;
        }
        ArrayList brVal = new ArrayList();
        for (byte[] bArr : tmp) {
            brVal.add(bArr);
        }
        return brVal;
    }

    /**
     * Reads tag as a counted sequence. After locating the tag, the head must be type 9; an int
     * count at tag 0 follows, then that many byte arrays, each under tag 0. Any other head type
     * throws. An absent tag yields null when must is false and throws otherwise.
     */
    private byte[][] readByteArrays(JceInputStream jis, byte[] nilVal, int tag, boolean must) {
        byte[][] bArrTmp;
        if (jis.skipToTag(tag)) {
            JceInputStream.HeadData hd = new JceInputStream.HeadData();
            jis.readHead(hd);
            switch (hd.type) {
                case 9:
                    // The count is a required read, and a negative count is rejected before
                    // anything is allocated.
                    int size = jis.read(0, 0, true);
                    if (size < 0) {
                        throw new JceDecodeException("size invalid: " + size);
                    }
                    // nilVal.getClass() is byte[].class, so this allocates byte[size][]; for
                    // example, size 3 gives three null slots that the loop then fills.
                    bArrTmp = (byte[][]) Array.newInstance(nilVal.getClass(), size);
                    for (int i = 0; i < size; i++) {
                        bArrTmp[i] = readByteArray(jis, nilVal, 0, true);
                    }
                    return bArrTmp;
                default:
                    throw new JceDecodeException("type mismatch.");
            }
        } else if (!must) {
            return null;
        } else {
            throw new JceDecodeException("require field not exist.");
        }
    }

    /**
     * Reads one byte array under tag and accepts two head types that differ only in the width of
     * the length prefix: type 6 has a one-byte length and type 7 a four-byte int. The raw bytes
     * follow the length and are copied straight out of the stream's buffer.
     */
    private byte[] readByteArray(JceInputStream jis, byte[] nilVal, int tag, boolean must) {
        if (jis.skipToTag(tag)) {
            JceInputStream.HeadData hd = new JceInputStream.HeadData();
            jis.readHead(hd);
            byte[] tmp;
            switch (hd.type) {
                case (byte) 6:
                    // ByteBuffer.get returns a signed byte, so lengths 128 to 255 come back
                    // negative and adding 256 restores them. For example, byte 0xC8 reads as -56
                    // and becomes 200, which keeps the range at 0..255.
                    int i = jis.getBs().get();
                    if (i < 0) {
                        i += 256;
                    }
                    tmp = new byte[i];
                    jis.getBs().get(tmp, 0, i);
                    return tmp;
                case (byte) 7:
                    int size = jis.getBs().getInt();
                    // A negative four-byte length cannot size an array, so it is rejected with a
                    // decode error.
                    if (size < 0) {
                        throw new JceDecodeException("size invalid: " + size);
                    }
                    tmp = new byte[size];
                    jis.getBs().get(tmp, 0, size);
                    return tmp;
                default:
                    throw new JceDecodeException("type mismatch.");
            }
        } else if (must) {
            throw new JceDecodeException("require field not exist.");
        } else {
            return null;
        }
    }

    /**
     * With these defaults writeTo emits only tags 0, 1, 4 and 5, because both collections are
     * null.
     */
    public WsEventData() {
        this.eventId = "";
        this.msgType = 0;
        this.binData = null;
        this.params = null;
        this.startTm = 0;
        this.endTm = 0;
    }

    /**
     * Stores the references as given; the list and map are shared with the caller.
     */
    public WsEventData(String eventId, int msgType, ArrayList<byte[]> binData, Map<String, String> params, long startTm, long endTm) {
        this.eventId = eventId;
        this.msgType = msgType;
        this.binData = binData;
        this.params = params;
        this.startTm = startTm;
        this.endTm = endTm;
    }

    public String className() {
        return "livelink_ws_proto_define.WsEventData";
    }

    public String fullClassName() {
        return "com.tencent.g4p.normallive.barrage.websocket.jce.livelink_ws_proto_define.WsEventData";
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
        WsEventData wsEventData = (WsEventData) myClass;
        if (JceUtil.equals(this.eventId, wsEventData.eventId) && JceUtil.equals(this.msgType, wsEventData.msgType) && JceUtil.equals(this.binData, wsEventData.binData) && JceUtil.equals(this.params, wsEventData.params) && JceUtil.equals(this.startTm, wsEventData.startTm) && JceUtil.equals(this.endTm, wsEventData.endTm)) {
            return true;
        }
        return false;
    }

    /**
     * Every tag is optional. The numeric reads pass the current field as the default, so a missing
     * tag keeps what the instance held, e.g. 0 on a fresh object. Tag 2 goes through the private
     * helpers, and tag 3 goes through the generic read with paramsDefault as its sample.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.eventId = jceInputStream.readString(0, false);
        this.msgType = jceInputStream.read(this.msgType, 1, false);
        this.binData = readBinDataList(jceInputStream, binDataDefault, 2, false);
        this.params = (Map) jceInputStream.read(paramsDefault, 3, false);
        this.startTm = jceInputStream.read(this.startTm, 4, false);
        this.endTm = jceInputStream.read(this.endTm, 5, false);
    }

    /**
     * Tags are written in ascending order, matching readFrom. Null reference fields are omitted,
     * so a reader sees them as absent; the int and long fields are always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.eventId != null) {
            jceOutputStream.write(this.eventId, 0);
        }
        jceOutputStream.write(this.msgType, 1);
        if (this.binData != null) {
            jceOutputStream.write(this.binData, 2);
        }
        if (this.params != null) {
            jceOutputStream.write(this.params, 3);
        }
        jceOutputStream.write(this.startTm, 4);
        jceOutputStream.write(this.endTm, 5);
    }

    /**
     * Adds one labelled entry per field, in tag order.
     */
    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.eventId, "eventId");
        jceDisplayer.display(this.msgType, "msgType");
        jceDisplayer.display(this.binData, "binData");
        jceDisplayer.display(this.params, "params");
        jceDisplayer.display(this.startTm, "startTm");
        jceDisplayer.display(this.endTm, "endTm");
    }

    /**
     * Every field but endTm passes true and the last passes false, in the same order as display.
     */
    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.eventId, true);
        jceDisplayer.displaySimple(this.msgType, true);
        jceDisplayer.displaySimple(this.binData, true);
        jceDisplayer.displaySimple(this.params, true);
        jceDisplayer.displaySimple(this.startTm, true);
        jceDisplayer.displaySimple(this.endTm, false);
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public ArrayList<byte[]> getBinData() {
        return this.binData;
    }

    public void setBinData(ArrayList<byte[]> binData) {
        this.binData = binData;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public long getStartTm() {
        return this.startTm;
    }

    public void setStartTm(long startTm) {
        this.startTm = startTm;
    }

    public long getEndTm() {
        return this.endTm;
    }

    public void setEndTm(long endTm) {
        this.endTm = endTm;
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
        // Only the type and the non-empty size of this sample matter to readBinDataList; its
        // content is never read.
        binDataDefault = new ArrayList();
        binDataDefault.add(new byte[0]);
        // This entry gives the decoder the key and value types for tag 3.
        paramsDefault = new HashMap();
        paramsDefault.put("", "");
    }
}
