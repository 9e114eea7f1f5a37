/*
 * Request parameters for a tag-filtered, sorted play listing; the constructor sets tagId and
 * sortType, while allTags, page and page size keep their defaults.
 */
package com.tencent.gamehelper.ui.oasis.play.net;

public class OasisPlayPageRequest {

    public int tagId = 0;
    public boolean allTags = true;    //全部标签标识固定true
    public int pageId = 1;             //页面id
    public int pageSize = 1000;        //页面大小
    public int sortType = 0;           //排序

    public OasisPlayPageRequest(int tagId, int sortType) {
        this.tagId = tagId;
        this.sortType = sortType;
    }
}
