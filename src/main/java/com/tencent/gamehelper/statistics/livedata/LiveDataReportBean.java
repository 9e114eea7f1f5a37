/*
 * Request body for a live-data report, serialized by Gson including its private fields. It has a
 * title header, filled with app values, the creation time and a seq_id when the bean is
 * constructed, and a data list of named log entries.
 */
package com.tencent.gamehelper.statistics.livedata;

import java.util.ArrayList;

public class LiveDataReportBean {
    public LiveDataReportHeader title = new LiveDataReportHeader();
    public ArrayList<LiveDataReportContent> data;


    public static class LiveDataReportHeader {
        private String app_id = "YOUR_APP_ID";
        private String app_name = "gameHelper";
        private long timestamp = System.currentTimeMillis();
        /**
         * Hex of the low 24 bits of the current millis, then an underscore and the hex hash code
         * of this header; for example, millis 0x1234567 gives 234567_ followed by the hash.
         */
        private String seq_id = Long.toHexString(System.currentTimeMillis() & 0xffffff) + "_" + Integer.toHexString(this.hashCode());
    }

    public static class LiveDataReportContent {
        private String log_name;
        private String log_fields;

        public LiveDataReportContent(String log_name, String log_fields) {
            this.log_name = log_name;
            this.log_fields = log_fields;
        }
    }

}
