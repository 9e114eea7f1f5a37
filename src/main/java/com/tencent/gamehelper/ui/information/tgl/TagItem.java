/*
 * A tag with a name and an id, optionally holding child tags.
 */
package com.tencent.gamehelper.ui.information.tgl;

import java.util.ArrayList;

/**
 * tgl分类标签
 */
public class TagItem {
    public String name;
    public long id;
    /**
     * 子标签
     */
    public ArrayList<TagItem> tagChildItems;
}
