/*
 * Holds a topic section's title, title icon and its entries, split into plain items and videos.
 */
package com.tencent.gamehelper.ui.moment2.model;

import java.util.ArrayList;
import java.util.List;

public class TopicInfo {
    public String title;
    public String titleIcon;
    public List<FeedItem2> items = new ArrayList<>();
    public List<FeedItem2> videos = new ArrayList<>();
}
