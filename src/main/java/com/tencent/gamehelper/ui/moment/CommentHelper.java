/*
 * Builds styled Spannable text for feed comments and replies: user names with an author badge, a
 * reply marker, emoji-rendered bodies trimmed to a length, reply counts, and thin dividers between
 * entries. getCommentSpannable assembles one comment from the private add* pieces,
 * addCommentToTextView walks a list and recurses into each item's replyList, and getReplySpannable
 * lays out a reply into a caller-supplied builder. The constructor reads the localized strings and
 * emoji size once, and later calls reuse them. Click and styling spans come from the optional
 * TouchSpanCreator; when it is null those spans are skipped but the text is still built.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.CustomEmojiSite;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.FineImageSpan;
import com.tencent.gamehelper.ui.moment.common.CenterImageSpan;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.Util;

import java.util.List;

public class CommentHelper {

    public final static int MAX_COMMENT = 40;

    private String addColon() {
        return mColon;
    }

    private String addReply() {
        return mReply;
    }

    /**
     * One ImageSpan is created in the constructor and attached by addReplyTag to each reply marker
     * it builds, instead of creating a new span per comment.
     */
    private final ImageSpan mReplySpan;
    private Context mContext;

    // 评论内容的Span创建器
    private TouchSpanCreator mSpanCreator;

    /**
     * The context is used at once to load the icon, strings and dimension, so it must be non-null;
     * spanCreator may be null.
     */
    public CommentHelper(Context context, TouchSpanCreator spanCreator) {
        mContext = context;
        mSpanCreator = spanCreator;

        mReplySpan = new ImageSpan(mContext, R.drawable.cg_icon_comments, ImageSpan.ALIGN_BASELINE);

        mColon = mContext.getString(R.string.feed_title_colon);
        mEllipsis = mContext.getString(R.string.feed_ellipsis);
        mReply = mContext.getString(R.string.feed_title_reply);
        mMore = mContext.getString(R.string.feed_title_more);

        // getDimension returns pixels as a float; the cast truncates it, and the same value is
        // used as both emoji width and height.
        mEmojiSize = (int) mContext.getResources().getDimension(R.dimen.feed_emoji_size);
    }

    private final String mColon;
    private final String mEllipsis;
    private final String mReply;
    private final String mMore;
    private final int mEmojiSize;

    /**
     * Defaults to no pinned badge (displayHist false) and the clickable comment span
     * (displayComment true).
     */
    public SpannableStringBuilder addCommentContent(CommentItem item, int maxLen, CommentWrapper commentWrapper) {
        return addCommentContent(item, maxLen, false, true, commentWrapper);
    }

    /**
     * 显示评论等级、vip标记
     */
    private SpannableStringBuilder addLevelTag(CommentItem item, boolean fromRoot) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // fromRoot picks the commenter, otherwise the replied-to user; the chosen UserInfo must be
        // non-null. The result is empty when there is no level or no span creator, and otherwise a
        // single space that carries the level image.
        UserInfo user = fromRoot ? item.user : item.replyUser;
        if (!TextUtils.isEmpty(user.level) && mSpanCreator != null) {
            sb.append(" ");
            sb.setSpan(mSpanCreator.createLeveImageSpan(item, fromRoot), 0, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    private SpannableStringBuilder addVipTag(CommentItem item, boolean fromRoot) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Same pattern as addLevelTag, keyed on vipTips: an empty builder, or one space carrying
        // the VIP image.
        UserInfo user = fromRoot ? item.user : item.replyUser;
        if (!TextUtils.isEmpty(user.vipTips) && mSpanCreator != null) {
            sb.append(" ");
            sb.setSpan(mSpanCreator.createVipImageSpan(item, fromRoot), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /**
     * 添加回复标记
     */
    private SpannableStringBuilder addReplyTag(CommentItem item) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // A replyUser id of 0 means there is no reply target, so no marker is added.
        if (item.replyUser.userId != 0) {
            sb.append(" ");
            sb.setSpan(mReplySpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /**
     * 在TextView中添加分割线
     */
    private SpannableStringBuilder addDividerToTextView() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Four newlines shrunk to 5% of the text size give a thin vertical gap between entries
        // rather than four full blank lines.
        sb.append("\n\n\n\n");
        sb.setSpan(new RelativeSizeSpan(0.05f), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * 获取评论内容
     */
    public SpannableStringBuilder addCommentContent(CommentItem item, int maxLen, boolean displayHist,
                                                    CommentWrapper commentWrapper) {
        return addCommentContent(item, maxLen, displayHist, true, commentWrapper);
    }

    public SpannableStringBuilder addCommentContent(CommentItem item, int maxLen, boolean displayHist,
                                                    boolean displayComment, CommentWrapper commentWrapper) {
        // maxLen of 0 or less disables trimming; getReplySpannable passes 0 to get the full text.
        boolean trim = maxLen > 0;

        SpannableStringBuilder sbSimple = new SpannableStringBuilder();

        // The pinned badge appears only for a root comment that the author set on top, and only
        // when the caller asks for it with displayHist.
        if (CommentCheckManager.getInstance().isRootComment(item) && item.isAuthorSetTop && displayHist) {
            Context context = ContextHolder.getApplicationContext().getApplicationContext();
            Drawable overhead = context.getResources().getDrawable(R.drawable.cg_badge_overhead);
            // The badge is drawn at a fixed 28 by 16 dp, whatever the drawable's intrinsic size.
            overhead.setBounds(0, 0, DeviceUtils.dp2px(context, 28f), DeviceUtils.dp2px(context, 16f));
            FineImageSpan span = new FineImageSpan(overhead, ImageSpan.ALIGN_BASELINE);

            // The first space (index 0 to 1) carries the badge image; the second space, added
            // after the span is set, is a plain gap before the text.
            sbSimple.append(" ");
            sbSimple.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbSimple.append(" ");
        }

        // 设置Span样式
        setCommentSpan(item, sbSimple, displayComment);

        // Converts item.text and its links into a sequence with emoji images of mEmojiSize on each
        // side.
        CharSequence sb = EmojiUtil.generateEmojiCharSequence(item.text, item.links, mEmojiSize, mEmojiSize,
                commentWrapper);

        if (!trim) {
            sbSimple.append(sb);
            return sbSimple;
        }

        // The trimmed copy replaces sb, so the cut below measures the trimmed text.
        SpannableStringBuilder trimmed = new SpannableStringBuilder(sb);
        Util.trimString(trimmed);
        sb = trimmed;

        // Text longer than maxLen is cut to exactly maxLen characters and gets "..."
        // appended. With maxLen 40, a 50-character text becomes 40 characters plus "...", and a
        // text of exactly 40 is kept whole.
        if (sb.length() > maxLen) {
            sbSimple.append(sb.subSequence(0, maxLen));
            sbSimple.append("...");
        } else {
            sbSimple.append(sb);
        }

        return sbSimple;
    }

    /**
     * 设置评论内容样式
     *
     * @param sb             原始评论内容
     * @param displayComment true 设置评论点击Span；false 设置评论背景Span
     */
    private void setCommentSpan(CommentItem commentItem, SpannableStringBuilder sb, boolean displayComment) {
        // With no span creator the builder is left unstyled; displayComment picks the click span
        // (true) or the background span (false).
        if (mSpanCreator != null) {
            if (displayComment) {
                sb.setSpan(mSpanCreator.createCommentSpan(commentItem), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sb.setSpan(mSpanCreator.createCommentBgSpan(commentItem), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 获取发布人的名字
     */
    private SpannableStringBuilder addUserName(CommentItem commentItem) {
        SpannableStringBuilder userNameSb = new SpannableStringBuilder();
        // The feed is looked up so the commenter can be matched against the feed's owner.
        FeedItem feedItem = FeedManager.getInstance().getItemById(commentItem.feedId);
        // && binds tighter than ||: the badge shows if the known feed's owner is the commenter, or
        // if a nonzero authorUserId equals the commenter's id. An authorUserId of 0 skips the
        // second test.
        if (feedItem != null && feedItem.f_userId == commentItem.user.userId
                || commentItem.authorUserId != 0 && commentItem.authorUserId == commentItem.user.userId) {
            // The trailing space is the badge placeholder; for nickname "Ann" the text is "Ann "
            // and the badge span covers index 3 to 4.
            userNameSb.append(commentItem.user.nickname).append(" ");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.cg_badge_feedsauthor_small);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenterImageSpan span = new CenterImageSpan(drawable, 2, 2);
            userNameSb.setSpan(span, userNameSb.length() - 1, userNameSb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            userNameSb.append(commentItem.user.nickname);
        }

        if (mSpanCreator != null) {
            // The user span covers the whole name, badge included, so touching the badge acts like
            // touching the name.
            userNameSb.setSpan(mSpanCreator.createUserSpan(commentItem), 0, userNameSb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return userNameSb;
    }

    /**
     * 获取被回复人的名字
     */
    private SpannableStringBuilder addReplyUserName(CommentItem commentItem) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        FeedItem feedItem = FeedManager.getInstance().getItemById(commentItem.feedId);

        // Same author test as addUserName, applied to the replied-to user.
        if (feedItem != null && feedItem.f_userId == commentItem.replyUser.userId
                || commentItem.authorUserId != 0 && commentItem.authorUserId == commentItem.replyUser.userId) {
            sb.append(commentItem.replyUser.nickname).append(" ");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.cg_badge_feedsauthor_small);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenterImageSpan span = new CenterImageSpan(drawable, 2, 2);
            sb.setSpan(span, sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sb.append(commentItem.replyUser.nickname);
        }

        if (mSpanCreator != null) {
            sb.setSpan(mSpanCreator.createReplyUserSpan(commentItem), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    /**
     * 获取评论转回复的计数
     */
    private SpannableStringBuilder addReplyCount(CommentItem item) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // replyTotal is a string; null, empty and "0" all produce an empty builder.
        if (!TextUtils.isEmpty(item.replyTotal) && !"0".equals(item.replyTotal)) {
            sb.append("  ");
            sb.append(item.replyTotal).append(addReply());
            if (mSpanCreator != null) {
                // The span starts at 2 so the two leading spaces stay unstyled; for replyTotal
                // "12" the builder is two spaces, "12", then the reply label, with the span from
                // index 2 to the end.
                sb.setSpan(mSpanCreator.createReplyCountSpan(), 2, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    /**
     * 在TextView中显示评论
     *
     * @param lists         评论内容
     * @param showReplyText 如果为true 回复内容带回复 xxx:
     *                      false 回复一级评论的内容不带回复 xxx:
     */
    public SpannableStringBuilder addCommentToTextView(List<CommentItem> lists, boolean showReplyTag,
                                                       boolean showReplyText, int maxLen, CommentWrapper commentWrapper) {
        // lists must be non-null; the method calls itself for each item's replyList, so output
        // depth follows the nesting of replies.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        CommentItem item = null;

        for (int i = 0; i < lists.size(); i++) {
            item = lists.get(i);

            // A divider goes only between entries, never before the first one in this builder.
            if (sb.length() > 0)
                sb.append(addDividerToTextView());

            SpannableStringBuilder sbSimple = getCommentSpannable(item, showReplyTag, showReplyText, maxLen,
                    commentWrapper);
            if (sbSimple.length() > 0)
                sb.append(sbSimple);

            if (item.replyList != null && item.replyList.size() > 0) {
                // The nested call builds its own builder, which is appended after a divider below
                // its parent.
                sb.append(addDividerToTextView());
                sb.append(addCommentToTextView(item.replyList, showReplyTag, showReplyText, maxLen, commentWrapper));
            }

            // The emoji site is searched in the whole accumulated builder, not only this item's
            // text; a valid range gets the link color.
            CustomEmojiSite emojiSite = EmojiGenerator.getInstance(mContext).getEmojiSiteInStringBuild(item.extLink, sb);

            if (emojiSite.valid()) {
                ForegroundColorSpan span = new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.CgLink_600));
                sb.setSpan(span, emojiSite.start, emojiSite.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    /**
     * 获取评论内容
     */
    public SpannableStringBuilder getCommentSpannable(CommentItem item, boolean showReplyTag, boolean showReplyText, int maxLen,
                                                      CommentWrapper commentWrapper) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A user with id 0 and no nickname yields an empty result; item.user must be non-null.
        if (item.user.userId == 0 && item.user.nickname == null)
            return sb;

        boolean isRootComment = false;

        // 回复的是一级评论
        if (!showReplyText && item.replyCommentId != 0 && item.replyCommentId == item.rootCommentId) {
            isRootComment = true;
        }

        // && binds tighter than ||: root layout when there is no reply target (id 0 and null or
        // empty nickname) or when the reply was reclassified above.
        if (item.replyUser.userId == 0 && (item.replyUser.nickname == null || "".equals(item.replyUser.nickname))
                || isRootComment) {
            // 一级评论
            if (showReplyTag)
                sb.append(addReplyTag(item));
            sb.append(addUserName(item));
            sb.append(addColon());
            // The three-argument addCommentContent gives no pinned badge and the clickable comment
            // span.
            sb.append(addCommentContent(item, maxLen, commentWrapper));
            if (showReplyTag)
                sb.append(addReplyCount(item));
        } else {
            // 二级评论
            if (showReplyTag)
                sb.append(addReplyTag(item));
            sb.append(addUserName(item));
            // Second-level layout is name, reply label, target name (with author badge if it
            // matches), colon, then body.
            sb.append(addReply());
            sb.append(addReplyUserName(item));
            sb.append(addColon());
            sb.append(addCommentContent(item, maxLen, commentWrapper));
            if (showReplyTag)
                sb.append(addReplyCount(item));
        }

        return sb;
    }

    /**
     * 获取二级回复的内容
     */
    public SpannableStringBuilder getReplySpannable(CommentItem item, CommentWrapper commentWrapper, SpannableStringBuilder operationSb) {
        // operationSb is changed: the full untrimmed body is appended to it, and the whole
        // builder, including anything the caller put there before, is then appended to the result.
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (item.user.userId == 0 && item.user.nickname == null)
            return sb;

        // Unlike getCommentSpannable, this test treats only a null nickname as no target and
        // ignores showReplyText. Neither layout includes the replier's own name.
        if (item.replyUser.userId == 0 && item.replyUser.nickname == null
                || item.replyCommentId != 0 && item.replyCommentId == item.rootCommentId) {
            operationSb.append(addCommentContent(item, 0, commentWrapper));
            sb.append(operationSb);
        } else {
            // Layout is reply label, target name, colon, then the caller's builder with the body.
            sb.append(addReply());
            sb.append(addReplyUserName(item));
            sb.append(addColon());
            operationSb.append(addCommentContent(item, 0, commentWrapper));
            sb.append(operationSb);
        }

        return sb;
    }

}
