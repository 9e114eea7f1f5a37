/*
 * Converts report data between a string-to-string map and its JSON text, and builds a map of four
 * recommendation fields from an information bean. getReportString and getReportMap work in
 * opposite directions. Each catches any exception, prints it, and returns whatever it built before
 * the failure.
 */
package com.tencent.gamehelper.statistics.util;

import com.tencent.gamehelper.model.InformationBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ReportUtil {
    /**
     * A failure while putting keys stops the loop, and the returned JSON holds only the entries
     * added so far.
     */
    public static String getReportString(Map<String, String> reportData) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keysSet = reportData.keySet();
        try {
            for (Object key : keysSet) {
                jsonObject.put(key.toString(), reportData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static Map<String, String> getInfoRecommendMap(InformationBean bean){
        Map<String, String> value = new HashMap<>();
        // A null bean yields an empty map. Otherwise each field becomes text by concatenation with
        // an empty string.
        if (bean != null) {
            value.put("iRecommendedID", bean.f_recommendedId + "");
            value.put("iRecommendedAlgID", bean.f_recommendedAlgId + "");
            value.put("recType",  bean.f_recoType + "");
            value.put("recReasonID",  bean.f_recoReasonId + "");
        }
        return value;
    }

    public static Map<String, String> getReportMap(String jsonStr){
        Map<String, String> value = new HashMap<>();
        try{
            // Malformed input throws here, so the catch path returns an empty map.
            JSONObject json = new JSONObject(jsonStr);
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                value.put(key, json.getString(key));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }
}
