/*
 * Visual settings for the season pass: image URLs, int flags for dark and countdown styling, and
 * elite icons for the purchased and not-purchased states.
 */
package com.tencent.gamehelper.ui.handbook.home.net.season;

public class SeasonPassGlobalConfig {
    public String bgImage = "",banner = "",braveIcon = "";
    public int isDark = 0, isDarkTitle = 0;
    public String eliteIconSmallNotPurchased = "", eliteIconSmallPurchased = "",
            eliteIconBigNotPurchased = "", eliteIconBigPurchased = "", starIcon = "";
    public int isCountdownHidden = 0;
}
