/*
 * Holds the data for the mode that RecoInfo recommends: its id, title, image, a tag id and a list
 * of GameTagBean labels.
 */
package com.tencent.gamehelper.ui.oasis.home.net;

import com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean;

import java.util.ArrayList;

public class ModInfo {
    public String modId = "";
    public String title = "";
    public ArrayList<GameTagBean> labels = new ArrayList<>();
    public String imgUrl = "";
    public String gicpTagId = "";
}
