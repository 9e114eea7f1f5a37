package com.tencent.gamehelper.ui.oasis.home.net;

/**
 * Holds discussion and attendance counts with their display texts, which default to zero and
 * empty.
 */
public class ZoneEntry {
    public int discussNum = 0;
    public int attendNum = 0;
    public String discussText = "";
    public String attendText = "";
}
