/*
 * Builds the styled text shown for a comment by joining the author name, an optional reply label
 * and reply nickname, a colon and the content, then attaching spans from the SpanFactory over the
 * name ranges and the content range. Span offsets are computed from the lengths of the pieces in
 * the same order they were appended, so the append order and the index arithmetic must change
 * together. The colon text and reply label are string resources loaded once in the constructor.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.moment.common.CommentSubItem;

public class CommentSpanBuilder {

    /**
     * 评论内容长度要大于QUOTE_TEXT_MAX_LENGTH字符，才会截断处理
     */
    private static final int QUOTE_TEXT_MAX_LENGTH = 40;

    private Context context;
    private final String colonText;
    private SpanFactory spanFactory;
    private final String replyLabel;
    /**
     * Fixed to a single space; only buildReplyText uses it, and the nickname span there covers it.
     */
    private final String separator;

    /**
     * 对评论内容进行拼接显示，有回复对象时拼接回复昵称
     */
    public SpannableStringBuilder buildCommentText(Comment comment) {

        SpannableStringBuilder sb;

        // Null input yields an empty builder instead of throwing.
        if (comment == null) {
            sb = new SpannableStringBuilder();
        } else {

            // Only this method truncates; buildReplyText appends f_content in full.
            String content = truncateContent(comment.f_content);

            sb = new SpannableStringBuilder();

            // A null or empty reply nickname selects the plain layout without a reply target.
            if (TextUtils.isEmpty(comment.f_replyNickName)) {
                //[userName]：[content]
                sb.append(comment.f_userName).append(colonText).append(content);
                //setSpan1,userName
                int userNameStart = 0;
                // f_userName must be non-null because its length is read. Example: name "Ann", a
                // one-character colon and content "hi" give a name span over [0,3) and a content
                // span over [4,6).
                int userNameEnd = userNameStart + comment.f_userName.length();
                CommentSubItem userNameSpan = spanFactory.createUserSpan(comment);
                sb.setSpan(userNameSpan, userNameStart, userNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //setSpan2,content
                int contentStart = userNameEnd + colonText.length();
                int contentEnd = sb.length();
                CommentSubItem contentSpan = spanFactory.createContentSpan(comment);
                sb.setSpan(contentSpan, contentStart, contentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                //[userName][replyLabel][replyNickName]：[content]
                sb.append(comment.f_userName).append(replyLabel).append(comment.f_replyNickName).append(colonText).append(content);
                //setSpan1,userName
                int userNameStart = 0;
                int userNameEnd = userNameStart + comment.f_userName.length();
                CommentSubItem userNameSpan = spanFactory.createUserSpan(comment);
                sb.setSpan(userNameSpan, userNameStart, userNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //setSpan2,replyNickName
                int replyNickNameStart = userNameEnd + replyLabel.length();
                int replyNickNameEnd = replyNickNameStart + comment.f_replyNickName.length();
                // A throwaway Comment carrying only the reply target's role id, user id (turned
                // into a string), vest and jump type, so the factory builds the user span from the
                // replied-to person's fields instead of the author's.
                Comment user = new Comment();
                user.f_roleId = comment.f_replyRoleId;
                user.f_userId = comment.f_replyUserId + "";
                user.f_vest = comment.f_replyVest;
                user.f_jumpType = comment.f_replyJumpType;
                CommentSubItem replyNickNameSpan = spanFactory.createUserSpan(user);
                sb.setSpan(replyNickNameSpan, replyNickNameStart, replyNickNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //setSpan3,content
                int contentStart = replyNickNameEnd + colonText.length();
                int contentEnd = sb.length();
                CommentSubItem contentSpan = spanFactory.createContentSpan(comment);
                sb.setSpan(contentSpan, contentStart, contentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /**
     * 回复内容
     */
    public SpannableStringBuilder buildReplyText(Comment comment) {
        SpannableStringBuilder sb;

        // Null input yields an empty builder, the same as buildCommentText.
        if (comment == null) {
            sb = new SpannableStringBuilder();
        } else {
            sb = new SpannableStringBuilder();
            sb.append(replyLabel).append(separator).append(comment.f_replyNickName)
                    .append(colonText).append(comment.f_content);
            //setSpan1,replyNickName（从replyLabel之后开始，包含分隔符）
            int replyLabelEnd = replyLabel.length();
            int replyNickNameEnd = separator.length() + replyLabelEnd + comment.f_replyNickName.length();
            Comment replyNickNameComment = new Comment();
            replyNickNameComment.f_roleId = comment.f_replyRoleId;
            replyNickNameComment.f_userId = comment.f_replyUserId + "";
            replyNickNameComment.f_vest = comment.f_replyVest;
            replyNickNameComment.f_jumpType = comment.f_replyJumpType;
            CommentSubItem replyNickNameSpan = spanFactory.createUserSpan(replyNickNameComment);
            sb.setSpan(replyNickNameSpan, replyLabelEnd, replyNickNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //setSpan2,content
            int contentStart = replyNickNameEnd + colonText.length();
            int contentEnd = sb.length();
            CommentSubItem contentSpan = spanFactory.createContentSpan(comment);
            sb.setSpan(contentSpan, contentStart, contentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }


    /**
     * 字符串长度大于QUOTE_TEXT_MAX_LENGTH时截断，并在末尾添加"..."。
     */
    private String truncateContent(String content) {
        // Null or empty content is returned as is; exactly 40 characters stays whole, while 41 or
        // more becomes the first 40 plus "...", 43 characters in all.
        if (!TextUtils.isEmpty(content) && content.length() > QUOTE_TEXT_MAX_LENGTH) {
            content = content.substring(0, QUOTE_TEXT_MAX_LENGTH) + "...";
        }
        return content;
    }

    public CommentSpanBuilder(Context context, SpanFactory spanFactory) {
        this.spanFactory = spanFactory;
        this.context = context;
        // The colon and reply label are resolved once here and kept in final fields for every
        // later build.
        this.colonText = this.context.getString(AppResources.StringRes2.feed_title_colon);
        this.replyLabel = this.context.getString(AppResources.StringRes2.feed_title_reply);
        this.separator = " ";
    }
}
