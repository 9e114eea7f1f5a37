/*
 * Plain holder for a role's season card: location, division, icon URL and season stats, all
 * strings.
 */
package com.tencent.gamehelper.ui.chat.model;

public class SeasonCard {
    public String roleName;
    public String serverName;
    public String areaName;
    public String divName;
    public String divUrl;
    public String seasonTotalMatchCount;
    public String seasonKD;
    public String seasonWinRate;
}
