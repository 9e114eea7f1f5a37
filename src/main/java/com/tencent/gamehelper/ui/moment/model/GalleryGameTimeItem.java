/*
 * Holds one time-grouped row of game video moments, with header tip, time as number and text, and
 * a show-time flag.
 */
package com.tencent.gamehelper.ui.moment.model;

import java.util.ArrayList;
import java.util.List;

public class GalleryGameTimeItem {

    public static final int COLUMN = 2;

    public String headTips;//头部提示信息
    public long lTime;
    public String time;
    public int timeShow; //是否需要展现时间
    public int type;
    public List<GameVideoMoment> images = new ArrayList<GameVideoMoment>();
}
