/*
 * Models the JSON body of a report: a list of name/value params and a header stamped with app,
 * source, creation time and a session id.
 */
package com.tencent.gamehelper.statistics.reporter;

import java.util.ArrayList;

public class ReportPayload {
    public ArrayList<ReportParam> params;
    public ReportHeader header = new ReportHeader();

    public static class ReportHeader {
        private String app = "live_inner";
        private String source = "gameHelper";
        private long timestamp;
        private String sessionId;

        public ReportHeader() {
            timestamp = System.currentTimeMillis();
            // Keeps only the low 24 bits of the clock, e.g. 0x1234567890 & 0xFFFFFF gives
            // 0x567890; the header object's identity hash follows after an underscore.
            long id = System.currentTimeMillis() & 0xFFFFFF;
            this.sessionId = Long.toHexString(id) + "_" + Integer.toHexString(hashCode());
        }

    }

    public static class ReportParam {
        private String name;
        private String value;

        public ReportParam(String name, String value) {
            this.name = name;
            this.value = value;
        }

    }
}
