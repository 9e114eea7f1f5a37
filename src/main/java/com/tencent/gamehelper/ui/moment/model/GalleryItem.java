/*
 * Holds one gallery row of pictures, with header tip, time text and a show-time flag.
 */
package com.tencent.gamehelper.ui.moment.model;

import java.util.ArrayList;
import java.util.List;

public class GalleryItem {
    public static final int COLUMN = 3;
    public String headtips;//头部提示信息
    public int type;
    public String time;
    public int timeShow; //是否需要展现时间
    public List<GalleryImg> images = new ArrayList<GalleryImg>();
}
