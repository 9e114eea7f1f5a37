/*
 * Decodes a notification string into a type plus, for the view-switch type, the battle id and the
 * old and new watched user ids, and keeps the raw text for toString.
 */
package com.tencent.g4p.friend.watchbattle.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SeiDataNtf {
    public static final int TYPE_SWITCH_VIEW = 1;
    public int type;
    public SeiData data;//如果type=1 时 这个data里有 battle_id和 观战者 old_uid和new_uid
    public String originJson;


    public static class SeiData {
        public long battleId;
        public long oldUid;
        public long newUid;
    }

    /**
     * Never returns null. Empty or unparsable input yields an object with type 0 and null data,
     * and originJson always holds the input.
     */
    public static SeiDataNtf parseData(String jsonData) {
        SeiDataNtf d = new SeiDataNtf();
        d.originJson = jsonData;
        if (TextUtils.isEmpty(jsonData)) {
            return d;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return d;
        }
        d.type = obj.optInt("type");
        // optString also returns a nested object as its JSON text, so data can arrive either as an
        // object or as an embedded JSON string.
        d.data = parseSeiData(obj.optString("data"));
        return d;
    }

    private static SeiData parseSeiData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        SeiData seiData = new SeiData();
        try {
            JSONObject obj = new JSONObject(data);
            seiData.battleId = DataUtil.optLong(obj.optString("battle_id"));
            seiData.oldUid = DataUtil.optLong(obj.optString("old_uid"));
            seiData.newUid = DataUtil.optLong(obj.optString("new_uid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seiData;
    }

    @NonNull
    @Override
    public String toString() {

        return originJson == null ? " " : originJson;

    }
}
