/*
 * Holds a tag's numeric id and its display name as a plain pair.
 */
package com.tencent.gamehelper.ui.information;

public class InfoTagItem {
    public int tagId;
    public String tagName;
    public InfoTagItem(int tagId, String tagName){
        this.tagId = tagId;
        this.tagName = tagName;
    }
}
