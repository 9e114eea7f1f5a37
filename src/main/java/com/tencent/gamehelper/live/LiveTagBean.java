/*
 * Holds one live tag as a pair: the id sent in requests and the name shown on the tab, built from
 * the tagID and tagName fields of the tag list.
 */
package com.tencent.gamehelper.live;

public class LiveTagBean {
    private String mTag;
    private String mTagDisplayName;

    public LiveTagBean(String tag, String tagDisplayName) {
        mTag = tag;
        mTagDisplayName = tagDisplayName;
    }
    //接口中用到的tag
    public String getTag() {
        return mTag;
    }

    //展示给用户的tag
    public String getTagDisplayName() {
        return mTagDisplayName;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    public void setTagDisplayName(String mTagDisplayName) {
        this.mTagDisplayName = mTagDisplayName;
    }

}
