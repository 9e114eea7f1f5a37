package com.tencent.gamehelper.ui.league.leaguemodel;

/**
 * One video entry of a league card: a url to play, a title, a cover icon, and an optional info
 * id (-1 or 0 when the entry opens the url instead of an info page).
 */
public class VideoItem {

    public String videoUrl;
    public String videoTitle;
    public String videoLogo;
    public int iInfoId = -1;
}
