/*
 * Response wrapping a UGC item list that starts empty rather than null.
 */
package com.tencent.gamehelper.ui.oasis.topic.net;

import com.tencent.gamehelper.ui.oasis.topic.model.ugcItem;

import java.util.ArrayList;

public class OasisTopicMapResponse {
    public ArrayList<ugcItem> ugcList = new ArrayList<>();
}
