/*
 * Holds the data for one recommendation card in the home list. OasisRecommendItemView reads it to
 * draw the card's tag, image, emoji title and avatar row, and to route clicks.
 */
package com.tencent.gamehelper.ui.oasis.home.model;

import java.util.ArrayList;

public class OasisHomeListRecommendBannerBean {
    public int index = 0;
    public String feedId = "";
    public long authorUserId = 0;
    public String imageUrl = "";
    public int tagType = 0;
    public String tagImgUrl = "";
    public int type = 0;
    public String title = "";
    public String emojiLinks = "";
    public ArrayList<String> avatars = new ArrayList<>();
    public String avatarsTip = "";
    public String modId = "";
}
