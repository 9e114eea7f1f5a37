/*
 * Groups the descriptions of the two elite tiers with a notice shown when purchase is restricted;
 * the object fields start as non-null instances.
 */
package com.tencent.gamehelper.ui.handbook.home.net.season;

public class EliteBuyDesc {
    public Elite desc4Elite = new Elite();//精英版说明
    public Elite desc4ElitePlus = new Elite();//精英豪华版说明
    public String buyingProhibitedNotice = "";//限制购买提示语
    public int directBy = 0;
}
