/*
 * Holds the identity, switches and counters of one comment bar; CommentPresenter keeps it by
 * reference and changes isThumpUp, thumbUpAmount and commentAmount on it in place.
 */
package com.tencent.gamehelper.ui.comment;

import android.text.TextUtils;

public class CommentProps {
    public long iInfoId;
    public String targetId;
    public boolean isShowCommentInContentBottom=true;
    public int source;//评论来源
    public int isNew;//资讯详情页是否是新版本
    public String domain;//阅读域名
    /**
     * Kept as text; it is incremented only when it holds digits only.
     */
    public String commentAmount;
    public String thumbUpAmount;//点赞数量
    public boolean isThumpUp;
    public String url;
    public int enableComment=1;//是否启用评论功能
    public int enableThumbUp=1;//是否启用点赞功能
    public String commentLimitTips;
    public String thumbLimitTips;
    public int autoloadComment;//是否自动拉取评论信息

    /**
     * Copies only the url and the three switches, keeping ids, counters and like state; a null
     * argument is ignored.
     */
    public void copyProps(CommentProps other) {
        if (other == null) {
            return;
        }
        enableThumbUp = other.enableThumbUp;
        enableComment = other.enableComment;
        url = other.url;
        autoloadComment = other.autoloadComment;
    }

    /**
     * Compares the same four fields that copyProps copies; a null argument counts as different,
     * and two null urls count as equal.
     */
    public boolean samePros(CommentProps other) {
        if (other == null) {
            return false;
        }
        return (TextUtils.equals(url, other.url) && enableComment == other.enableComment
                && enableThumbUp == other.enableThumbUp && autoloadComment == other.autoloadComment);
    }
}
