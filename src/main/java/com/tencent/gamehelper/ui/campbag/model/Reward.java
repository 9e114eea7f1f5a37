/*
 * One reward entry with its icon, name, quantity, ID and validity.
 */
package com.tencent.gamehelper.ui.campbag.model;

public class Reward {
    public String icon;
    public String name;
    public long quantity;
    public String rewardID;
    public ValidDate validDate;
}
