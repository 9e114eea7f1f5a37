/*
 * Response for the play listing: a total count plus tag and summary lists, both starting as empty
 * lists rather than null.
 */
package com.tencent.gamehelper.ui.oasis.play.net;

import com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean;
import com.tencent.gamehelper.ui.oasis.common.model.net.SummaryBean;

import java.util.ArrayList;

public class OasisPlayPageResponse {
    public int allCount;
    public ArrayList<GameTagBean> tags = new ArrayList<>();
    public ArrayList<SummaryBean> summary = new ArrayList<>();
}
