/*
 * Plain holder for one playable stream; every field starts as an empty string rather than null.
 */
package com.tencent.gamehelper.ui.contest.data;

public class PlayUrlInfo {
    public String url = "";
    public String format = "";
    public String definition = "";
    public String desc = "";
}
