package com.tencent.gamehelper.ui.moment.common;

import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;

import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.LikeItem;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

/**
 * Makes the spans for the parts of a moment's like line, comment lines and topic text, so the
 * span builders stay free of click handling.
 */
public interface CommentHandler {

    ClickableSpan createLikeUserSpan(LikeItem like);

    ClickableSpan createLikeListSpan();

    ClickableSpan createCommentUserSpan(CommentItem comment);

    ClickableSpan createReplyUserSpan(CommentItem comment);

    ClickableSpan createCommentTextSpan(CommentItem comment);

    CharacterStyle createReplyCountSpan();

    ClickableSpan createTopicSpan(TopicItem topic);

    ClickableSpan createUserSpan(long userId);
}
