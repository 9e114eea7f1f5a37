/*
 * Builds styled, clickable text for a feed's like line and its comment threads. Icons, labels and
 * the emoji size are loaded once in the constructor, and the same icon span objects are attached
 * in every string built. Click and style spans come from the CommentHandler, so taps on names,
 * counts or bodies are handled there. buildCommentList walks comments and their reply lists
 * recursively and flattens them into one string joined by tiny separators. buildCommentItem lays
 * out each entry from the author name, an optional reply target and the body.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import com.tencent.common.util.DensityUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.ui.moment.common.CommentHandler;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.LikeItem;
import com.tencent.gamehelper.utils.NumberFormatUtil;
import com.tencent.gamehelper.view.RoundedImageSpan;

import java.util.List;

public class MomentSpanBuilder {

	/**
	 * Source of every click and style span; buildCommentBody checks it for null, the other
	 * builders call it directly.
	 */
	private CommentHandler spanFactory;

	private Context context;

	private final ImageSpan likeIcon;

	private final ImageSpan forwardIcon;

	private final ImageSpan replyIcon;

	private final String replyText;

	private final String colonText;

	private final String moreText;

	private final String ellipsisText;

	/**
	 * Emoji pixel size, used only when a body is not truncated.
	 */
	private final int emojiSize;

	public MomentSpanBuilder(Context context, CommentHandler spanFactory) {

		this.context = context;
		this.spanFactory = spanFactory;
		likeIcon = new RoundedImageSpan(this.context, AppResources.DrawableRes2.skin_feed_like, 0, DensityUtil.dp2px(this.context, 3.0F));
		forwardIcon = new RoundedImageSpan(this.context, AppResources.DrawableRes2.skin_feed_forward, 0, DensityUtil.dp2px(this.context, 3.0F));
		replyIcon = new ImageSpan(this.context, AppResources.DrawableRes2.feed_reply, ImageSpan.ALIGN_BASELINE);

		colonText = this.context.getString(AppResources.StringRes2.feed_title_colon);
		ellipsisText = this.context.getString(AppResources.StringRes2.feed_ellipsis);
		replyText = this.context.getString(AppResources.StringRes2.feed_title_reply);
		moreText = this.context.getString(AppResources.StringRes2.feed_title_more);
		emojiSize = (int) (this.context.getResources().getDimension(AppResources.DimenRes.feed_emoji_size));
	}

	public SpannableStringBuilder buildLikeLine(List<LikeItem> likeList, String likeTotalCountString, int likeType) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// A single space carries the icon span; likeType 1 selects the like icon, any other value
		// the forward icon.
		ssb.append(" ");
		ssb.setSpan(likeType == 1 ? likeIcon : forwardIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		for (int i = 0; i < likeList.size(); i++) {
			LikeItem like = likeList.get(i);
			if (i > 0) {
				// Names are joined with "、", each wrapped in its own user click span.
				ssb.append("、");
			}
			String likeUserName = like.name;
			int start = ssb.length();
			int end = start + likeUserName.length();
			ssb.append(likeUserName);
			ClickableSpan clickSpan = spanFactory.createLikeUserSpan(like);
			ssb.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Defaulting to size + 1 means a non-numeric total always adds the count text. With a
		// numeric total, 3 shown names and total "5" add it, while total "3" does not.
		long likeCount = likeList.size() + 1;
		if(JsonUtil.isNumber(likeTotalCountString))
		{
			likeCount = JsonUtil.toLong(likeTotalCountString);
		}

		if (likeCount > likeList.size()) {
			String text;
			if (1 == likeType) {
				text = context.getString(AppResources.StringRes2.feed_like_count, likeTotalCountString);
			} else {
				text = context.getString(AppResources.StringRes2.feed_forward_count, likeTotalCountString);
			}

			int start = ssb.length();
			int end = start + text.length();
			ssb.append(text);
			ClickableSpan clickSpan = spanFactory.createLikeListSpan();
			ssb.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssb;
	}

	public SpannableStringBuilder buildCommentList(List<CommentItem> commentList, boolean canHot, boolean isAll, int limit) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for (int i = 0; i < commentList.size(); i++) {
			final CommentItem mci = commentList.get(i);
			// The check looks at what is already built, so separators fall only between entries,
			// never before the first.
			if (ssb.length() > 0) {
				ssb.append(buildSeparator());
			}
			SpannableStringBuilder ssbComment = buildCommentItem(mci, canHot, isAll, limit);
			if (ssbComment.length() > 0) {
				ssb.append(ssbComment);
			}
			// Replies follow their parent directly with the same flags, and a reply's own reply
			// list recurses again.
			if (mci.replyList != null && mci.replyList.size() > 0) {
				ssb.append(buildSeparator());
				SpannableStringBuilder ssuReplyList = buildCommentList(mci.replyList, canHot, isAll, limit);
				ssb.append(ssuReplyList);
			}
		}
		return ssb;
	}

	public SpannableStringBuilder buildCommentItem(final CommentItem mci, boolean canHot, boolean isAll, int limit) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// A comment with neither a user id nor a nickname yields an empty result, which
		// buildCommentList does not append.
		if(mci.user.userId != 0 || mci.user.nickname != null) {
			// A reply whose parent is the root comment is laid out like a plain comment, unless
			// isAll asks for every reply target to be shown.
			boolean isDirectComment = !isAll && mci.replyCommentId != 0 && mci.replyCommentId == mci.rootCommentId;
			// Plain layout is icon, author, colon, body and reply count; the icon and the count
			// appear only when canHot is set.
			if ((mci.replyUser.userId == 0 && (mci.replyUser.nickname == null || "".equals(mci.replyUser.nickname)))
					|| isDirectComment) {
				if (canHot) {
					ssb.append(buildReplyIcon(mci));
				}
				SpannableStringBuilder nameSpan = buildAuthorName(mci);
				ssb.append(nameSpan);
				ssb.append(getColonText());
				ssb.append(buildCommentBody(mci, limit));
				if (canHot) {
					ssb.append(buildReplyCount(mci));
				}
			} else {
				// Reply layout puts the reply label and the target's clickable name between author
				// and colon.
				if (canHot) {
					ssb.append(buildReplyIcon(mci));
				}
				SpannableStringBuilder nameSpan = buildAuthorName(mci);
				ssb.append(nameSpan);
				ssb.append(getReplyText());
				SpannableStringBuilder replyNameSpan = buildReplyTargetName(mci);
				ssb.append(replyNameSpan);
				ssb.append(getColonText());
				ssb.append(buildCommentBody(mci, limit));
				if (canHot) {
					ssb.append(buildReplyCount(mci));
				}
			}
		}

		return ssb;
	}

	/**
	 * Branches like buildCommentItem but omits author, icon and count and never truncates the
	 * body. isDirectComment ignores isAll here, and an empty target nickname still takes the reply
	 * layout.
	 */
	public SpannableStringBuilder buildSimpleComment(final CommentItem mci) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if(mci.user.userId != 0 || mci.user.nickname != null) {
			boolean isDirectComment = mci.replyCommentId != 0 && mci.replyCommentId == mci.rootCommentId;
			if ((mci.replyUser.userId == 0 && mci.replyUser.nickname == null) || isDirectComment) {
				ssb.append(buildCommentBody(mci, 0));
			} else {
				ssb.append(getReplyText());
				SpannableStringBuilder replyNameSpan = buildReplyTargetName(mci);
				ssb.append(replyNameSpan);
				ssb.append(getColonText());
				ssb.append(buildCommentBody(mci, 0));
			}
		}

		return ssb;
	}

	private SpannableStringBuilder buildAuthorName(CommentItem mci) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if (mci.user.nickname != null) {
			ssb.append(mci.user.nickname);
			ClickableSpan clickSpan = spanFactory.createCommentUserSpan(mci);
			ssb.setSpan(clickSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	private SpannableStringBuilder buildReplyTargetName(CommentItem mci) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if (mci.replyUser.nickname != null) {
			ssb.append(mci.replyUser.nickname);
			ClickableSpan clickSpan = spanFactory.createReplyUserSpan(mci);
			ssb.setSpan(clickSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	public SpannableStringBuilder buildCommentBody(final CommentItem mci, int limit) {
		// A limit of 0 or less keeps emoji images at emojiSize; a positive limit flattens emoji to
		// plain text before cutting.
		boolean hasLimit = limit > 0;
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		final String comment = mci.text;
		if (hasLimit) {
			String commentSpan = NumberFormatUtil.toPlainString(EmojiParser.parse(mci.text, mci.links));
			// For limit 10, a 12-character text becomes the first 10 characters plus "...".
			// A text of exactly 10 is shown whole, without "...".
			if (commentSpan.length() > limit) {
				commentSpan = commentSpan.substring(0, limit) + "...";
			}
			SpannableStringBuilder sbuComment = new SpannableStringBuilder(commentSpan);

			ssb.append(sbuComment);
		} else {
			Spanned spanned = EmojiParser.parseWithSize(comment, mci.links, emojiSize, emojiSize);
			ssb.append(spanned);
		}
		// One click span covers the whole body, truncated or not.
		if (spanFactory != null) {
			ClickableSpan cs = spanFactory.createCommentTextSpan(mci);
			ssb.setSpan(cs, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssb;
	}

	private SpannableStringBuilder buildReplyIcon(CommentItem mci) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// The reply icon appears only when the target user has a non-zero id.
		if (mci.replyUser.userId != 0) {
			ssb.append(" ");
			ssb.setSpan(replyIcon, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssb;
	}

	private String getReplyText() {
		return replyText;
	}

	private String getColonText() {
		return colonText;
	}

	private SpannableStringBuilder buildSeparator() {
		SpannableStringBuilder ssuSeparator = new SpannableStringBuilder();
		// Four newlines scaled to 5% of the text size give a thin gap between entries instead of
		// full blank lines.
		String sSeparator = "\n\n\n\n";
		int keyLen = sSeparator.length();
		ssuSeparator.append(sSeparator);
		RelativeSizeSpan relativeSpan = new RelativeSizeSpan(0.05f);
		ssuSeparator.setSpan(relativeSpan, 0, keyLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssuSeparator;
	}

	private SpannableStringBuilder buildReplyCount(CommentItem mci) {
		SpannableStringBuilder ssbReplyCountSpan = new SpannableStringBuilder();
		// An empty or "0" total shows nothing; otherwise two spaces, the total and the reply label
		// are added.
		if(!TextUtils.isEmpty(mci.replyTotal) && !"0".equals(mci.replyTotal)) {
			ssbReplyCountSpan.append("  ");
			ssbReplyCountSpan.append(mci.replyTotal).append(getReplyText());
			CharacterStyle spanRelaycount = spanFactory.createReplyCountSpan();
			// The style starts after the two spaces, so the gap stays unstyled.
			int replyKeyLen = ("  ").length();
			ssbReplyCountSpan.setSpan(spanRelaycount, replyKeyLen, ssbReplyCountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssbReplyCountSpan;
	}

}
