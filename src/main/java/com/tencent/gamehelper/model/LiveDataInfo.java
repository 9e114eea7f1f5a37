/*
 * Generic holder for a list of items, a title, and the selected tag with its index.
 */
package com.tencent.gamehelper.model;

import java.util.ArrayList;

public class LiveDataInfo<T> {

    public ArrayList<T> dataList;

    public String recTitle;

    // current selected tag
    public String currentTag;

    public int currentTagIndex;
}
