/*
 * Option lists for game mode, theme and region, matching FilterBean's three fields; each starts
 * empty, not null.
 */
package com.tencent.g4p.square.net;

import java.util.ArrayList;

public class GroupScreenResponse {
    public ArrayList<String> gameModeList = new ArrayList<>();
    public ArrayList<String> themeList = new ArrayList<>();
    public ArrayList<String> regionList = new ArrayList<>();
}
