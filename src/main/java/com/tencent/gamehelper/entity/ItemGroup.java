/*
 * Groups key/value items under a title and subtitle; the item list starts empty, so items can be
 * appended directly.
 */
package com.tencent.gamehelper.entity;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {

    public String title;
    public String subtitle;
    public List<GroupItem> items = new ArrayList<GroupItem>();

    public static class GroupItem {
        public String key;
        public String value;
    }
}
