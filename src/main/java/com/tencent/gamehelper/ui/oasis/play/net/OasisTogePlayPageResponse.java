/*
 * Response pairing tag entries with UGC mode summaries; it has no total count, and both lists
 * start empty, not null.
 */
package com.tencent.gamehelper.ui.oasis.play.net;

import com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean;
import com.tencent.gamehelper.ui.oasis.common.model.net.UgcModeBean;

import java.util.ArrayList;

public class OasisTogePlayPageResponse {
    public ArrayList<GameTagBean> tags = new ArrayList<>();
    public ArrayList<UgcModeBean> summary = new ArrayList<>();
}
