/*
 * Plain holder for a video moment's text, URLs, cover, video id, video flag and time; it has no
 * behaviour.
 */
package com.tencent.gamehelper.ui.moment.model;

public class GameVideoMoment
{
    public String textdesc;
    public String playUrl;
    public String thumbnail;
    public String videoPlayUrl;
    public String sVid;
    public String coverOriUrl;
    public boolean isVideo;
    public long lTime;
}
