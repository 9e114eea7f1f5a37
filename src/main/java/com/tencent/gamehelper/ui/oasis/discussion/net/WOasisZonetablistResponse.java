/*
 * Holds a list of zones, each carrying a name, a key and two integer flags that default to 0 and
 * 2.
 */
package com.tencent.gamehelper.ui.oasis.discussion.net;

import java.util.ArrayList;

public class WOasisZonetablistResponse {
    public ArrayList<Zone> list;

    public static class Zone{
        public String zoneName = "";
        public String zoneKey = "";
        public int canTop = 0;
        public int clickHotAndNew = 2;
    }
}
