package com.tencent.gamehelper.ui.oasis.common.model.net;

import java.util.ArrayList;

/**
 * Summary record whose strings all start empty and whose two GameTagBean lists, labels and tags,
 * start empty but non-null.
 */
public class SummaryBean {
    public String modId = "";
    public String title = "";
    public String shortDesc = "";
    public String imgUrl = "";
    public String star = "";
    public String hot = "";
    public String publishTime = "";
    public String icon = "";
    public String clickUrl = "";
    public String openId = "";
    /**
     * type is the only field with a non-empty, non-zero default, 1.
     */
    public int type = 1;
    public String newIconDeadline = "";
    public ArrayList<GameTagBean> labels = new ArrayList<>();
    public ArrayList<GameTagBean> tags = new ArrayList<>();
}
