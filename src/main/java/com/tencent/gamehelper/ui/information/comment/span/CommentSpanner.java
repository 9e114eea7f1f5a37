/*
 * Builds styled comment lines from a user nickname, an optional author badge, a reply prefix, a
 * colon and the body rendered by ChatEmojiText.buildRichText. Clickable spans come from a
 * CommentTouchSpanHandler, so each caller decides what a tap does. Span ranges are computed from
 * the lengths of the appended pieces. Any change to an appended piece must therefore move the
 * matching offsets. getCommentSpannable also colors any custom emoji range found through the
 * comment's extLink.
 */
package com.tencent.gamehelper.ui.information.comment.span;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.gamehelper.chatmedia.ChatEmojiText;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.chat.emoji.CustomEmojiSite;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.moment.common.CenterImageSpan;
import com.tencent.gamehelper.ui.moment.common.RoundedBackgroundSpan;
import com.tencent.gamehelper.ui.moment.common.TouchSpan;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.tlog.TLog;

public class CommentSpanner {
    private static final String TAG = "CommentSpanner";

    private final String mEmpty;
    private final String mReply;
    private final String mColon;
    private Context mContext;
    private CommentTouchSpanHandler mSpanHandler;
    private final int mEmojiSize;

    /**
     * Limit used by splitContent: content longer than 40 characters keeps its first 40 plus "...",
     * so 45 characters become 43.
     */
    private static final int SECOND_REPLY_MAX_LENGTH = 40;

    public CommentSpanner(Context context, CommentTouchSpanHandler spanHandler) {
        mSpanHandler = spanHandler;
        mContext = context;
        mColon = mContext.getString(R.string.feed_title_colon);
        mReply = mContext.getString(R.string.feed_title_reply);
        // A single space, used as a separator and as a placeholder that badge image spans draw
        // over.
        mEmpty = " ";
        mEmojiSize = (int) mContext.getResources().getDimension(R.dimen.feed_emoji_size);
    }

    /**
     * Both factory methods return username-type spans with no wrapper. Their ranges draw in the
     * link color, and taps on them are ignored.
     */
    public static CommentSpanner getCommentSpanner(final Context context) {
        return new CommentSpanner(context, new CommentTouchSpanHandler() {

            @Override
            public TouchSpan createCommentSpan(Comment comment) {
                return new ComClickSpan(context, comment, null,CommentData.CLICK_USERNAME);
            }

            @Override
            public TouchSpan createUserSpan(Comment comment) {
                return new ComClickSpan(context, comment, null,CommentData.CLICK_USERNAME);
            }
        });
    }
    /**
     * Rounded orange label with a transparent border, 1dp corners, 2dp side margins, 4dp padding
     * and 10dp text. The dp values are converted with the application context.
     */
    private RoundedBackgroundSpan getRoundedBackgroundSpan(){
        RoundedBackgroundSpan.Options options = new RoundedBackgroundSpan.Options();

        options.setBackgroundColor(mContext.getResources().getColor(R.color.CgOrange_A20));
        options.setTextColor(mContext.getResources().getColor(R.color.CgOrange_600));
        options.setCornerRadius(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 1));
        options.setBorderColor(Color.TRANSPARENT);
        options.setLeftMargin(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 2));
        options.setRightMargin(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 2));
        options.setLrPadding(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4));
        options.setBtPadding(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4));
        options.setTextSize(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 10));
        return new RoundedBackgroundSpan(options);
    }


    private String splitContent(String content) {
        if (TextUtils.isEmpty(content))
            return content;

        if (content.length() > SECOND_REPLY_MAX_LENGTH)
            return content.substring(0, SECOND_REPLY_MAX_LENGTH) + "...";

        return content;
    }

    public SpannableStringBuilder getCommentContent(Comment comment, CommentWrapperV2 commentWrapperV2) {
        SpannableStringBuilder strContent = new SpannableStringBuilder();
        String content = comment.f_content;
        String links = comment.links;
        // Both emoji dimensions use feed_emoji_size. The rich text is wrapped in a new builder
        // each time.
        strContent.append(ChatEmojiText.buildRichText(null, null, content, links, mEmojiSize, mEmojiSize, false, 0,commentWrapperV2,comment));
        return strContent;
    }

    /**
     * Builds "<reply> <nick><colon>" followed by the content. wrapper and f_replyNickName must be
     * non-null, because their fields and length are read.
     */
    public SpannableStringBuilder getCommentReplySpannable(Comment cmt, CommentWrapperV2 wrapper, SpannableStringBuilder cmtContent) {
        if (cmt == null) {
            return new SpannableStringBuilder();
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // When the replied-to user is the info author, a trailing space is appended and the badge
        // image span covers it. For nick "Amy" this gives "<reply> Amy <badge><colon>".
        if (cmt.f_replyUserId == wrapper.infoAuthorUserId) {
            ssb.append(mReply).append(mEmpty).append(cmt.f_replyNickName).append(" ");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.cg_badge_feedsauthor_small);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenterImageSpan span = new CenterImageSpan(drawable, 2, 2);
            ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(mColon);
        } else {
            ssb.append(mReply).append(mEmpty).append(cmt.f_replyNickName).append(mColon);
        }
        int start = 0;
        int end = 0;
        // The user span covers the separator and the nickname: with a reply word of length r and
        // nick "Amy", the range is [r, r + 4).
        start = mReply.length();
        end = start + mEmpty.length() + cmt.f_replyNickName.length();
        Comment replyComment = new Comment();
        replyComment.f_roleId = cmt.f_replyRoleId;
        replyComment.f_userId = cmt.f_replyUserId + "";
        replyComment.f_vest = cmt.f_replyVest;
        replyComment.f_jumpType = cmt.f_replyJumpType;
        ssb.setSpan(mSpanHandler.createUserSpan(replyComment), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end + mColon.length();
        end = ssb.length();
        ssb.setSpan(mSpanHandler.createCommentSpan(cmt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The caller's builder is appended to in place, and all of it, including any text it
        // already held, follows the prefix.
        cmtContent.append(getCommentContent(cmt, wrapper));
        ssb.append(cmtContent);


        return ssb;
    }

    /**
     * Two layouts. A reply that is not first-level and has a reply nickname gives
     * "<user>[label]<reply><replyNick>[badge]<colon><content>". Other comments give
     * "<user>[label]<colon><content>[ text]". wrapper, f_userName and text must be non-null.
     */
    public SpannableStringBuilder getCommentSpannable(Context context, Comment cmt, String text, CommentWrapperV2 wrapper) {
        if (cmt == null) {
            return new SpannableStringBuilder();
        }

        String strSender = ContextHolder.getApplicationContext().getString(R.string.author_name);
        String content = cmt.f_content;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        TLog.d("jdoe", "comment.f_replyNickName = " + cmt.f_replyNickName);
        if (!TextUtils.isEmpty(cmt.f_replyNickName) && !cmt.isOneClassComment) {
            ssb.append(cmt.f_userName);
            if (!TextUtils.isEmpty(cmt.f_userId) && cmt.f_userId.equals(wrapper.infoAuthorUserId + "")){
                ssb.append(strSender);
            }
            ssb.append(mReply).append(cmt.f_replyNickName);
            int start = 0;
            int end = 0;
            start = 0;
            end = cmt.f_userName.length();

            //ComClickSpan 继承touchSpan
            ssb.setSpan(mSpanHandler.createUserSpan(cmt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The author badge covers the two characters after the user name, where the author
            // label starts. The later offsets count that label as exactly two characters.
            if (!TextUtils.isEmpty(cmt.f_userId) && cmt.f_userId.equals(wrapper.infoAuthorUserId + "")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.cg_badge_feedsauthor_small);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterImageSpan imageSpan = new CenterImageSpan(drawable, 2, 2);
                int startPos = cmt.f_userName.length();
                ssb.setSpan(imageSpan, startPos, startPos + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                end += 2;
            }
            start = end + mReply.length();
            end = start + cmt.f_replyNickName.length();
            Comment replyComment = new Comment();
            replyComment.f_roleId = cmt.f_replyRoleId;
            replyComment.f_userId = cmt.f_replyUserId + "";
            replyComment.f_vest = cmt.f_replyVest;
            replyComment.f_jumpType = cmt.f_replyJumpType;
            TouchSpan userSpan = mSpanHandler.createUserSpan(replyComment);
            ssb.setSpan(userSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The badge for a replied-to author draws over two appended spaces right after the
            // reply nickname.
            if (cmt.f_replyUserId == wrapper.infoAuthorUserId) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.cg_badge_feedsauthor_small);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterImageSpan imageSpan = new CenterImageSpan(drawable, 2, 2);
                ssb.append(mEmpty).append(mEmpty);
                ssb.setSpan(imageSpan, end, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                end += 2;
            }
            ssb.append(mColon);
            start = end + mColon.length();
            end = ssb.length();
            ssb.setSpan(mSpanHandler.createCommentSpan(cmt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(getCommentContent(cmt, wrapper));
        } else {
            ssb.append(cmt.f_userName);
            // The "0" check keeps a comment with user id "0" from matching an infoAuthorUserId
            // left at its default of 0.
            if (!TextUtils.isEmpty(cmt.f_userId) && !TextUtils.equals(cmt.f_userId, "0")  && cmt.f_userId.equals(wrapper.infoAuthorUserId + "")){
                ssb.append(strSender);
            }
            ssb.append(mColon);

            int start = 0;
            int end = 0;
            start = 0;
            end = cmt.f_userName.length();
            ssb.setSpan(mSpanHandler.createUserSpan(cmt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!TextUtils.isEmpty(cmt.f_userId) && !TextUtils.equals(cmt.f_userId, "0") && cmt.f_userId.equals(wrapper.infoAuthorUserId + "")){
                Drawable drawable = context.getResources().getDrawable(R.drawable.cg_badge_feedsauthor_small);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterImageSpan imageSpan = new CenterImageSpan(drawable, 2, 2);
                int startPos = cmt.f_userName.length();
                ssb.append(mEmpty);
                ssb.setSpan(imageSpan, startPos, startPos + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            start = end + mColon.length();
            end = ssb.length();
            ssb.setSpan(mSpanHandler.createCommentSpan(cmt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(getCommentContent(cmt, wrapper));
            // Extra text gets a leading space and a fixed ARGB color, after the content.
            if (!text.isEmpty()) {
                text = " " + text;
                int textStart = ssb.length();
                ssb.append(text);
                int textEnd = text.length() + textStart;
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4000050A")), textStart, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Runs for both layouts. The range comes from matching the comment's extLink against the
        // built text, and it is colored only when the match is valid.
        CustomEmojiSite emojiSite = EmojiGenerator.getInstance(mContext).getEmojiSiteInStringBuild(cmt.extLink, ssb);
        if (emojiSite.valid()) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.CgLink_600)), emojiSite.start, emojiSite.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }
}
