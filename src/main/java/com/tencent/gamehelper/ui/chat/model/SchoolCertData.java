/*
 * Carries a user's school certification status and school name, built from JSON.
 */
package com.tencent.gamehelper.ui.chat.model;

import org.json.JSONObject;

public class SchoolCertData {
    public long userId;
    public int certifiedSchoolStatus;
    public String certifiedSchool;

    /**
     * A null argument gives an object with defaults (0, 0, null), never null; missing keys give 0
     * or an empty string.
     */
    public static SchoolCertData parse(JSONObject json) {
        SchoolCertData data = new SchoolCertData();
        if (json != null) {
            data.userId = json.optLong("userId");
            data.certifiedSchoolStatus = json.optInt("certifiedSchoolStatus");
            data.certifiedSchool = json.optString("certifiedSchool");
        }
        return data;
    }
}
