/*
 * Deprecated callback that receives a CommentItem and returns a CommentItem.
 */
package com.tencent.gamehelper.ui.moment;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

/**
 * @Description :评论内容弹出窗回调接口
 */

@Deprecated
public interface DialogCallback {
    CommentItem getCommentItem(CommentItem comment);
}
