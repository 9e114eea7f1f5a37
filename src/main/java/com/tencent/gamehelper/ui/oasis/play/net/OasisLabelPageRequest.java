/*
 * Request parameters for one label's listing; the constructor sets only labelId, leaving page 1
 * and size 1000.
 */
package com.tencent.gamehelper.ui.oasis.play.net;

public class OasisLabelPageRequest {
    public int labelId = 0;
    public int pageId = 1;             //页面id
    public int pageSize = 1000;        //页面大小

    public OasisLabelPageRequest(int labelId) {
        this.labelId = labelId;
    }
}
