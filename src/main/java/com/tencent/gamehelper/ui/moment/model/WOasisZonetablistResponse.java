package com.tencent.gamehelper.ui.moment.model;

import java.util.ArrayList;

public class WOasisZonetablistResponse {

    /**
     * Stays null until filled; clickHotAndNew defaults to 2, not 0.
     */
    public ArrayList<Zone> list;

    public static class Zone {
        public String zoneName="";
        public String zoneKey="";
        public int canTop;
        public int clickHotAndNew=2;
        /** Oasis source type sent with a moment posted to this zone. */
        public String sourceType="";
    }
}
