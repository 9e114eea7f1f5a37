// Stand-in for the unserved Tencent XG push SDK (com.tencent.android.tpush), for the classes the tree lacks: only the members this app calls.
package com.tencent.android.tpush;

/** A pass-through (text) push message. */
public class XGPushTextMessage {
    private String title;
    private String content;
    private String customContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
