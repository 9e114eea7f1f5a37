package com.tencent.gamehelper.utils2;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JSON text of an equipment item that the equipment-thanks chat message carries (read
 * back by ChatProtocolImpl.getEquipThankBundle): base fields, affix names and the parts fitted in
 * its slots keyed by slot type.
 */
public class EquipInfoUtil {

    public static String buildEquipInfo(RecordDetailModel.ResourceItem item) {
        JSONObject json = new JSONObject();
        if (item == null) {
            return json.toString();
        }
        try {
            json.put("resId", item.resId);
            json.put("resName", item.resName);
            json.put("resDesc", item.resDesc);
            json.put("resIcon", item.resIcon);
            json.put("smallIcon", item.smallIcon);
            json.put("quality", item.quality);
            JSONArray affixes = new JSONArray();
            if (item.affixes != null) {
                for (RecordDetailModel.Affix affix : item.affixes) {
                    if (affix != null) {
                        affixes.put(affix.name);
                    }
                }
            }
            json.put("affixes", affixes);
            JSONObject slots = new JSONObject();
            if (item.slots != null) {
                for (Map.Entry<Integer, RecordDetailModel.EquipmentPart> entry : item.slots.entrySet()) {
                    RecordDetailModel.EquipmentPart part = entry.getValue();
                    if (entry.getKey() == null || part == null || part.name == null || part.name.isEmpty()) {
                        continue;
                    }
                    JSONObject partJson = new JSONObject();
                    partJson.put("resName", part.name);
                    partJson.put("resIcon", part.icon);
                    partJson.put("quality", part.quality);
                    slots.put(String.valueOf(entry.getKey()), partJson);
                }
            }
            json.put("subSlotId2SlotMap", slots);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
