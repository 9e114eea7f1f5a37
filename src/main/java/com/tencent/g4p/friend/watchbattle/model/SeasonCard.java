/*
 * Data holder for one season card, with stats plus counts, icons and names for three kinds of
 * badge and a level-based fallback badge. updateHonor collapses these into the single honor trio,
 * so it must be called after the other fields are filled.
 */
package com.tencent.g4p.friend.watchbattle.model;

/**
 * 赛季卡片
 */

public class SeasonCard {

    public String modeName;
    public String roleName;
    public String divName;
    public String divUrl;
    public String matchNum;
    public String kdValue;
    public String winRatio;

    public int jswpTimes;
    public String jswpIcon;
    public String jswpName;
    public int cqwpTimes;
    public String cqwpIcon;
    public String cqwpName;
    public int zywpTimes;
    public String zywpIcon;
    public String zywpName;
    public String wangpaiName;
    public String wangpaiIcon;
    public int wangpaiLevel;

    public int honorTimes;
    public String honorIcon;
    public String honorName;

    /**
     * Takes the first kind with a positive count in the order jswp, cqwp, zywp, otherwise the
     * wangpai fields with the level as the count. For example jswpTimes 0 and cqwpTimes 2 give
     * honorTimes 2 with the cqwp icon and name.
     */
    public void updateHonor(){
        if (jswpTimes>0){
            honorTimes = jswpTimes;
            honorIcon = jswpIcon;
            honorName = jswpName;
        } else if (cqwpTimes>0){
            honorTimes = cqwpTimes;
            honorIcon = cqwpIcon;
            honorName = cqwpName;
        } else if (zywpTimes>0){
            honorTimes = zywpTimes;
            honorIcon = zywpIcon;
            honorName = zywpName;
        }else {
            honorTimes = wangpaiLevel;
            honorIcon = wangpaiIcon;
            honorName = wangpaiName;
        }
    }

}
