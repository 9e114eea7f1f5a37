/*
 * Pairs a tab type string with a search title type in one event object, both set by its
 * constructor.
 */
package com.tencent.gamehelper.ui.search;

public class ChangeTabEvent {
    public String tabType;
    public SearchItemData.TitleData.TitleType titleType;

    public ChangeTabEvent(String type, SearchItemData.TitleData.TitleType titleType) {
        this.tabType = type;
        this.titleType = titleType;
    }
}
