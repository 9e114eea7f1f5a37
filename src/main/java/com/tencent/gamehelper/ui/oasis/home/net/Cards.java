/*
 * Holds the data for one card entry listed in RecoInfo. Every field starts as an empty string,
 * zero or an empty list rather than null.
 */
package com.tencent.gamehelper.ui.oasis.home.net;

import java.util.ArrayList;

public class Cards {
    public int type = 0;
    public String id = "";
    public String text = "";
    public String links = "";
    public ArrayList<String> avatars = new ArrayList<>();
    public String tips = "";
    public String modId = "";
    public String tagIcon = "";
    public String imgUrl = "";
    public long authorUserId = 0;
}
