/*
 * Groups a topic block's items into banner entries and plain entries under a title; both lists
 * start empty, not null.
 */
package com.tencent.gamehelper.ui.moment2.model;

import java.util.ArrayList;
import java.util.List;

public class LobbyTopic {
    public String title;
    public String titleIcon;
    public List<LobbyItem> list = new ArrayList<>();
    public List<LobbyItem> bannerList = new ArrayList<>();
}
