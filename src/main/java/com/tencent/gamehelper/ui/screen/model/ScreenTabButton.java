/*
 * One tab entry from ScreenGetMainPage, pairing a tab id with its button.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

public class ScreenTabButton {
    @SerializedName("tabId")
    public int tabId;

    @SerializedName("buttonInfo")
    public ScreenButtonInfo buttonInfo;

    /**
     * These ids 1 to 4 are the cases that ScreenDataReport.getTabType maps to codes "1" to "4";
     * being static, they are ignored by Gson.
     */
    public static final int TAB_ID_COMBINED = 1;
    public static final int TAB_ID_LOBBY = 2;
    public static final int TAB_ID_LIVE = 3;
    public static final int TAB_ID_PEAK_REPLAY = 4;
}
