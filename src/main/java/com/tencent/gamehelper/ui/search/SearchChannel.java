/*
 * Plain holder for a search channel's title and type strings.
 */
package com.tencent.gamehelper.ui.search;

public class SearchChannel {
    /**
     * 频道标题
     */
    public String chanelTitle;

    /**
     * 频道类型
     */
    public String channelType;


}
