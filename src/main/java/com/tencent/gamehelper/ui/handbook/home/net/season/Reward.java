/*
 * One season pass reward entry: item, count, level, pass type, status and icons. Numbers default
 * to 0 and strings to empty.
 */
package com.tencent.gamehelper.ui.handbook.home.net.season;

public class Reward {
    public int num = 0;
    public int level = 0;
    public int isBigPrize = 0;
    public int passType = 0;
    public int itemID = 0;
    public String name = "";
    public int status = 0;
    public String icon = "",bigIcon = "";
    public int charm = 0;
    public int quality = 0;
}
