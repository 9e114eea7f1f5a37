/*
 * Request parameters naming a column and a section; the constructor replaces both defaults with
 * the caller's values.
 */
package com.tencent.gamehelper.ui.oasis.topic.net;

public class OasisTopicMapRequest {
    public int columnId = 1;
    public String sectionId = "";

    public OasisTopicMapRequest(int columnId, String sectionId) {
        this.columnId = columnId;
        this.sectionId = sectionId;
    }

}
