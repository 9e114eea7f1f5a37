/*
 * Holds one barrage message and converts it between the JCE binary format, a readable text dump
 * and a JSON object. readFrom and writeTo map the fifteen fields to tags 0 through 14 in the same
 * ascending order, so a change to one method needs the matching change in the other. readFrom
 * decodes barrageInfo (tag 2) and nickName (tag 7) through readStringField, which reads the UTF-8
 * bytes itself, while the other strings go through the stream's readString. The two static map
 * templates tell the decoder which key and value types the chs and ext maps hold.
 */
package com.tencent.g4p.normallive.barrage.jce;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BarrageItem extends JceStruct implements Cloneable {
    /**
     * Sample map whose single entry, filled in the static block, tells JceInputStream.read to
     * decode tag 13 as a String-to-Boolean map.
     */
    static Map<String, Boolean> chsTemplate;
    /**
     * Sample map that tells JceInputStream.read to decode tag 14 as a String-to-String map.
     */
    static Map<String, String> extTemplate;
    public String livePlatId = "";

    public int type = 0;

    public String barrageInfo = "";

    public long anchorId = 0L;

    public String pid = "";

    public String gameId = "";

    public String msgId = "";

    public String nickName = "";

    public int timestamp = 0;

    public long userId = 0L;

    public String userOpenId = "";

    public String userIdentity = "";

    public String ip = "";

    /**
     * Null until set or decoded; writeTo leaves tag 13 out while it is null, and the JSON form
     * leaves chs out when it is null or empty.
     */
    public Map<String, Boolean> chs = null;

    /**
     * Null until set or decoded; writeTo leaves tag 14 out while it is null, and the JSON form
     * leaves ext out when it is null or empty.
     */
    public Map<String, String> ext = null;

    public BarrageItem() {
    }


    // Reads a string field and decodes its bytes as UTF-8.
    private String readStringField(JceInputStream is, int id, boolean require) {
        String s = null;
        // When the tag is absent and not required, the method returns null, so the field it feeds
        // loses its empty-string default.
        if (!is.skipToTag(id)) {
            if (require) {
                throw new JceDecodeException("require field not exist.");
            }
        } else {
            JceInputStream.HeadData hd = new JceInputStream.HeadData();
            is.readHead(hd);

            // Head type 7 carries a four-byte length and type 6 a one-byte length; any other head
            // type is rejected as a mismatch.
            switch (hd.type) {
                case 7:
                    int len = is.getBs().getInt();
                    // Lengths above 104857600 bytes (100 MiB) or below zero are refused before the
                    // byte array is allocated.
                    if (len > 104857600 || len < 0) {
                        throw new JceDecodeException("String too long: " + len);
                    }

                    byte[] tmp = new byte[len];
                    is.getBs().get(tmp);
                    try {
                        s = new String(tmp, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Falls back to the platform default charset.
                        s = new String(tmp);
                    }
                    break;
                case 6:
                    int len_ = is.getBs().get();
                    // The length byte is signed, so lengths 128 to 255 arrive negative and are
                    // shifted back; a byte read as -56 becomes 200.
                    if (len_ < 0) {
                        len_ += 256;
                    }

                    byte[] tmp_ = new byte[len_];
                    is.getBs().get(tmp_);
                    try {
                        s = new String(tmp_, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        s = new String(tmp_);
                    }
                    break;
                default:
                    throw new JceDecodeException("type mismatch.");
            }
        }

        return s;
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

    /**
     * Appends every field with its name as label through JceDisplayer, in tag order, at nesting
     * level _level.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.livePlatId, "livePlatId");
        _ds.display(this.type, "type");
        _ds.display(this.barrageInfo, "barrageInfo");
        _ds.display(this.anchorId, "anchorId");
        _ds.display(this.pid, "pid");
        _ds.display(this.gameId, "gameId");
        _ds.display(this.msgId, "msgId");
        _ds.display(this.nickName, "nickName");
        _ds.display(this.timestamp, "timestamp");
        _ds.display(this.userId, "userId");
        _ds.display(this.userOpenId, "userOpenId");
        _ds.display(this.userIdentity, "userIdentity");
        _ds.display(this.ip, "ip");
        _ds.display(this.chs, "chs");
        _ds.display(this.ext, "ext");
    }

    /**
     * Writes the same fields as display without labels; the flag is true for each value except
     * ext, the last, which passes false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.livePlatId, true);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.barrageInfo, true);
        _ds.displaySimple(this.anchorId, true);
        _ds.displaySimple(this.pid, true);
        _ds.displaySimple(this.gameId, true);
        _ds.displaySimple(this.msgId, true);
        _ds.displaySimple(this.nickName, true);
        _ds.displaySimple(this.timestamp, true);
        _ds.displaySimple(this.userId, true);
        _ds.displaySimple(this.userOpenId, true);
        _ds.displaySimple(this.userIdentity, true);
        _ds.displaySimple(this.ip, true);
        _ds.displaySimple(this.chs, true);
        _ds.displaySimple(this.ext, false);
    }

    public boolean equals(Object _o) {
        if (!(_o instanceof BarrageItem)) {
            return false;
        } else {
            BarrageItem _t = (BarrageItem) _o;
            // Two items are equal only when all fifteen fields match under JceUtil.equals, the chs
            // and ext maps included.
            return JceUtil.equals(this.livePlatId, _t.livePlatId) && JceUtil.equals(this.type, _t.type) && JceUtil.equals(this.barrageInfo, _t.barrageInfo) && JceUtil.equals(this.anchorId, _t.anchorId) && JceUtil.equals(this.pid, _t.pid) && JceUtil.equals(this.gameId, _t.gameId) && JceUtil.equals(this.msgId, _t.msgId) && JceUtil.equals(this.nickName, _t.nickName) && JceUtil.equals(this.timestamp, _t.timestamp) && JceUtil.equals(this.userId, _t.userId) && JceUtil.equals(this.userOpenId, _t.userOpenId) && JceUtil.equals(this.userIdentity, _t.userIdentity) && JceUtil.equals(this.ip, _t.ip) && JceUtil.equals(this.chs, _t.chs) && JceUtil.equals(this.ext, _t.ext);
        }
    }

    /**
     * Builds a JSON object of the thirteen scalar fields plus chs and ext as nested objects; a
     * JSONException is rethrown unchecked as a RuntimeException.
     */
    public JSONObject formatBarrageItemToJson() {
        JSONObject jsonData = new JSONObject();

        try {
            // With org.json, putting a null value leaves the key out, so a null string field, such
            // as one cleared by readStringField, is absent from the JSON.
            jsonData.put("livePlatId", this.livePlatId);
            jsonData.put("type", this.type);
            jsonData.put("barrageInfo", this.barrageInfo);
            jsonData.put("anchorId", this.anchorId);
            jsonData.put("pid", this.pid);
            jsonData.put("gameId", this.gameId);
            jsonData.put("msgId", this.msgId);
            jsonData.put("nickName", this.nickName);
            jsonData.put("timestamp", this.timestamp);
            jsonData.put("userId", this.userId);
            jsonData.put("userOpenId", this.userOpenId);
            jsonData.put("userIdentity", this.userIdentity);
            jsonData.put("ip", this.ip);
            // The chs key appears only when the map has at least one entry; each value is unboxed
            // with booleanValue, so entries need non-null values.
            if (this.chs != null && !this.chs.isEmpty()) {
                JSONObject chsoj = new JSONObject();
                Iterator<String> chsKeys = this.chs.keySet().iterator();

                while (chsKeys.hasNext()) {
                    String k = chsKeys.next();
                    Boolean v = this.chs.get(k);
                    chsoj.put(k, v.booleanValue());
                }

                jsonData.put("chs", chsoj);
            }

            // Same rule for ext: a null or empty map adds no ext key.
            if (this.ext != null && !this.ext.isEmpty()) {
                JSONObject extJson = new JSONObject();
                Iterator<String> extKeys = this.ext.keySet().iterator();

                while (extKeys.hasNext()) {
                    String k = extKeys.next();
                    String v = this.ext.get(k);
                    extJson.put(k, v);
                }

                jsonData.put("ext", extJson);
            }

            return jsonData;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public long getAnchorId() {
        return this.anchorId;
    }

    public String getBarrageInfo() {
        return this.barrageInfo;
    }

    /**
     * Serializes the object from formatBarrageItemToJson to compact JSON text; a RuntimeException
     * from that method propagates to the caller.
     */
    public String getBarrageItemJsonString() {
        JSONObject jsonObject = this.formatBarrageItemToJson();
        if (jsonObject == null) {
            return "";
        } else {
            return jsonObject.toString();
        }
    }

    public Map<String, Boolean> getChs() {
        return this.chs;
    }

    public Map<String, String> getExt() {
        return this.ext;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getIp() {
        return this.ip;
    }

    public String getLivePlatId() {
        return this.livePlatId;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPid() {
        return this.pid;
    }

    public int getTimestamp() {
        return this.timestamp;
    }

    public int getType() {
        return this.type;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserIdentity() {
        return this.userIdentity;
    }

    public String getUserOpenId() {
        return this.userOpenId;
    }

    /**
     * Always returns 0 after throwing, catching and printing an exception, so all instances share
     * one hash and the equals contract still holds.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes tags in ascending order from 0 to 14; a missing primitive tag keeps the field's
     * current value, because that value is passed in as the default.
     */
    public void readFrom(JceInputStream _is) {
        this.livePlatId = _is.readString(0, false);
        this.type = _is.read(this.type, 1, false);
        // barrageInfo and nickName use readStringField, so they become null, not empty, when their
        // tags are absent.
        this.barrageInfo = this.readStringField(_is, 2, false);
        this.anchorId = _is.read(this.anchorId, 3, false);
        this.pid = _is.readString(4, false);
        this.gameId = _is.readString(5, false);
        this.msgId = _is.readString(6, false);
        this.nickName = this.readStringField(_is, 7, false);
        this.timestamp = _is.read(this.timestamp, 8, false);
        this.userId = _is.read(this.userId, 9, false);
        this.userOpenId = _is.readString(10, false);
        this.userIdentity = _is.readString(11, false);
        this.ip = _is.readString(12, false);
        // The templates only supply element types; the raw Map result is cast unchecked to the
        // field's generic type.
        this.chs = (Map) _is.read(chsTemplate, 13, false);
        this.ext = (Map) _is.read(extTemplate, 14, false);
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setBarrageInfo(String barrageInfo) {
        this.barrageInfo = barrageInfo;
    }

    public void setChs(Map<String, Boolean> chs) {
        this.chs = chs;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLivePlatId(String livePlatId) {
        this.livePlatId = livePlatId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserOpenId(String userOpenId) {
        this.userOpenId = userOpenId;
    }

    /**
     * The primitives at tags 1, 3, 8 and 9 are always written; each string or map is written only
     * when non-null, so a null field leaves its tag out of the output.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.livePlatId != null) {
            _os.write(this.livePlatId, 0);
        }

        _os.write(this.type, 1);
        if (this.barrageInfo != null) {
            _os.write(this.barrageInfo, 2);
        }

        _os.write(this.anchorId, 3);
        if (this.pid != null) {
            _os.write(this.pid, 4);
        }

        if (this.gameId != null) {
            _os.write(this.gameId, 5);
        }

        if (this.msgId != null) {
            _os.write(this.msgId, 6);
        }

        if (this.nickName != null) {
            _os.write(this.nickName, 7);
        }

        _os.write(this.timestamp, 8);
        _os.write(this.userId, 9);
        if (this.userOpenId != null) {
            _os.write(this.userOpenId, 10);
        }

        if (this.userIdentity != null) {
            _os.write(this.userIdentity, 11);
        }

        if (this.ip != null) {
            _os.write(this.ip, 12);
        }

        if (this.chs != null) {
            _os.write(this.chs, 13);
        }

        if (this.ext != null) {
            _os.write(this.ext, 14);
        }

    }

    /**
     * Stores each argument as given, so the item shares the caller's chs and ext map instances.
     */
    public BarrageItem(String livePlatId, int type, String barrageInfo, long anchorId, String pid, String gameId, String msgId, String nickName, int timestamp, long userId, String userOpenId, String userIdentity, String ip, Map<String, Boolean> chs, Map<String, String> ext) {
        this.livePlatId = livePlatId;
        this.type = type;
        this.barrageInfo = barrageInfo;
        this.anchorId = anchorId;
        this.pid = pid;
        this.gameId = gameId;
        this.msgId = msgId;
        this.nickName = nickName;
        this.timestamp = timestamp;
        this.userId = userId;
        this.userOpenId = userOpenId;
        this.userIdentity = userIdentity;
        this.ip = ip;
        this.chs = chs;
        this.ext = ext;
    }

    static {
        // Each template holds one entry whose key and value only carry type information for the
        // decoder.
        chsTemplate = new HashMap();
        chsTemplate.put("", false);
        extTemplate = new HashMap();
        extTemplate.put("", "");
    }

    /**
     * className and fullClassName both return the bare name with no prefix.
     */
    public String className() {
        return "BarrageItem";
    }

    public String fullClassName() {
        return "BarrageItem";
    }
}
