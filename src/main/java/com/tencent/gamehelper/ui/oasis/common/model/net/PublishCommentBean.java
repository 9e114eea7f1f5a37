package com.tencent.gamehelper.ui.oasis.common.model.net;

/**
 * Holds a title and a desc, both starting as empty strings.
 */
public class PublishCommentBean {
    public String title = "";
    public String desc = "";
}
