/*
 * Renders one moment notification row from a FeedMsg: a header with avatar, nickname, time and
 * state icons, a message line, an optional quoted reply, and a preview of the content the message
 * refers to. initView inflates the layout once, caches the child views, colors, emoji size and
 * Glide request options, and wires click handlers that read the feedMsg field at click time.
 * updateView stores the message and then sets the text, icons and visibility of each section from
 * the message's type flags. The message and reply texts are built as spannables in which names and
 * custom emoji are tinted with highlightColor and emoji are drawn at emojiSize.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.longclickcopy.LongClickCopyTextView;

public class MessageItemView extends LinearLayout {
    /**
     * Loaded from CgLink_600 in initView and used to tint reply names and custom emoji.
     */
    private int highlightColor;// 高亮颜色

    private ComAvatarViewGroup titleAvatarView;
    private ComNickNameGroup titleNameView;
    private TextView titleReplyBtn;
    private MessageLikeThankView titleThankView;
    private TextView titleTimeView;
    private View titleSourceView;
    private ImageView titleShieldView;
    private TextView msgTextView;
    private View replyDivider;
    private TextView replyTextView;
    private ImageView contentThumbnailView;
    private View contentVideoTagView;
    private View contentDetailView;
    private TextView contentAuthorView;
    private LongClickCopyTextView contentDescView;
    private TextView contentInvalidView;

    /**
     * Null until the first updateView. The row, reply and avatar click handlers read it when
     * clicked, so they always act on the most recently bound message.
     */
    private FeedMsg feedMsg;
    private int defaultNameColor;
    private int emojiSize;
    private RequestOptions linkOptions; //图片加载的配置

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Nullable
    private SpannableStringBuilder getReplySpannable(FeedMsg msg) {
        // Returning null makes updateView hide both the divider and the reply text, so parent
        // comments never show a quote.
        if (msg.isParentComment()) {
            return null;
        }
        String name;
        // For a comment @ message the speaker is the message's own name; otherwise it is
        // replyName.
        if (msg.isCommentAt()) {
            name = msg.name;
        } else {
            name = msg.replyName;
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // 评论内容
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // 回复人高亮
        SpannableString fromName = new SpannableString(name + " ");
        fromName.setSpan(new ForegroundColorSpan(highlightColor), 0, fromName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(fromName);

        // 被回复人高亮
        String reName;
        // When the root and comment ids differ, the comment is a nested reply; an @ in a nested
        // reply targets replyName, and every other case targets beReplyName. Example: name "A",
        // target "B" and text "hi" give "A 回复 B : hi" with both names tinted. An empty target
        // gives "A  : hi".
        boolean isNotParentComment = msg.rootCommentId != msg.commentId;
        if (isNotParentComment && msg.isCommentAt()) {
            reName = msg.replyName;
        } else {
            reName = msg.beReplyName;
        }
        if (!TextUtils.isEmpty(reName)) {
            spannable.append("回复 ");
            SpannableString toName = new SpannableString(reName);
            toName.setSpan(new ForegroundColorSpan(highlightColor), 0, toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append(toName);
        }

        // 分隔符
        spannable.append(" : ");

        // 展示回复文字
        String text = msg.replyText;
        String links = msg.replyLinks;
        // A comment @ message quotes its own text and links instead of the reply fields.
        if (msg.isCommentAt()) {
            text = msg.text;
            links = msg.links;
        }
        CharSequence replyText = EmojiUtil.generateEmojiCharSequence(text, links, emojiSize, emojiSize);
        // A null emoji result is skipped, leaving only the name prefix and the separator.
        if (replyText != null) {
            spannable.append(replyText);
        }

        // extLink is tried only when highlighting from replyExtLink returns false.
        if (!highlightCustomEmoji(msg.replyExtLink, spannable)) {
            highlightCustomEmoji(msg.extLink, spannable);
        }

        return spannable;
    }

    @NonNull
    private SpannableStringBuilder getTextSpannable(FeedMsg msg) {// 展示消息
        CharSequence textCs = EmojiUtil.generateEmojiCharSequence(msg.text, msg.links, emojiSize, emojiSize);
        // Substituting an empty string keeps the NonNull return even when the emoji conversion
        // gives null.
        if (textCs == null) {
            textCs = "";
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(textCs);
        highlightCustomEmoji(msg.extLink, spannable);
        return spannable;
    }

    private boolean highlightCustomEmoji(String ext, SpannableStringBuilder spannable) {
        return EmojiGenerator.getInstance(getContext()).highlightCustomEmoji(ext, spannable, highlightColor);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Turning off child clipping lets child views draw past this row's bounds.
        setClipChildren(false);
        setBackgroundColor(getResources().getColor(R.color.Black_Bg));

        // A tap anywhere on the row opens the bound message's content.
        setOnClickListener(v -> MessageUtil.handleContentClick(getContext(), feedMsg));

        LayoutInflater.from(getContext()).inflate(R.layout.message_item_view, this);

        titleAvatarView = findViewById(R.id.message_title_avatar);
        titleNameView = findViewById(R.id.message_title_name);
        titleReplyBtn = findViewById(R.id.message_title_reply);
        titleReplyBtn.setOnClickListener(v -> MessageUtil.handleReplyClick(getContext(), feedMsg));
        titleThankView = findViewById(R.id.message_title_thank);
        titleTimeView = findViewById(R.id.message_title_time);

        titleSourceView = findViewById(R.id.message_title_source);
        // Launches the game without reading feedMsg, so it behaves the same for every row.
        titleSourceView.setOnClickListener(v -> ButtonHandler.launchGame(getContext()));
        titleShieldView = findViewById(R.id.message_title_shield);
        msgTextView = findViewById(R.id.message_text);
        replyDivider = findViewById(R.id.message_reply_divider);
        replyTextView = findViewById(R.id.message_reply_text);
        contentThumbnailView = findViewById(R.id.content_thumbnail);
        contentVideoTagView = findViewById(R.id.content_video_tag);
        contentDetailView = findViewById(R.id.content_detail);
        contentAuthorView = findViewById(R.id.content_author);
        contentDescView = findViewById(R.id.content_desc);
        // Forwards the copyable description's tap to the row, so tapping it opens the content like
        // the rest of the row does.
        contentDescView.setOnClickListener(v -> this.performClick());

        contentInvalidView = findViewById(R.id.content_invalid);
        defaultNameColor = getContext().getResources().getColor(R.color.common_color_c55);
        // Truncated to whole pixels. It is used as both the width and the height of every emoji
        // built in this view.
        int size = (int) getContext().getResources().getDimension(R.dimen.feed_emoji_size);
        emojiSize = size;
        highlightColor = getContext().getResources().getColor(R.color.CgLink_600);
        // Shows the same def_link image while loading, when the URL is null, and on a load error.
        linkOptions = new RequestOptions()
                .placeholder(R.drawable.def_link)
                .fallback(R.drawable.def_link)
                .error(R.drawable.def_link);
    }

    private void setDrawableLeftAndText(TextView textView, String text, int resourceId) {
        textView.setText(text);
        Drawable drawable = ContextCompat.getDrawable(getContext(), resourceId);
        if (drawable != null) {
            // setCompoundDrawables draws the drawable using its existing bounds, so the bounds are
            // set to the drawable's minimum size first; without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void updateView(FeedMsg feedMsg) {
        this.feedMsg = feedMsg;

        // 用户头像和昵称
        CommonHeaderItem item = FeedMsg.createItem(feedMsg);
        // One header item is built and shared by the avatar and the nickname views.
        titleAvatarView.updateView(getContext(), item);
        // The listener reads this.feedMsg when the avatar is clicked rather than capturing the
        // argument.
        titleAvatarView.setOnHandleClickReportListener(() -> MessageUtil.reportAvatarClick(this.feedMsg));
        titleNameView.updateView(getContext(), item);
        titleNameView.ShowNickNameColor(feedMsg.nickNameColor, defaultNameColor);
        titleNameView.setNickNameSize(TypedValue.COMPLEX_UNIT_DIP, 16F);

        titleTimeView.setText(feedMsg.timeDesc);
        titleSourceView.setVisibility(feedMsg.sourceType == 2 ? VISIBLE : GONE);
        titleShieldView.setVisibility(feedMsg.isShielded ? VISIBLE : GONE);
        // The reply button appears only for comment messages where isMyComment is false.
        titleReplyBtn.setVisibility((feedMsg.isCommentType() && !feedMsg.isMyComment()) ? VISIBLE : GONE);
        // The thank control appears only for like messages that are not themselves thanks, and it
        // gets the message id, thanked state and user id.
        if (feedMsg.isLikeType() && !feedMsg.isThanks) {
            titleThankView.setVisibility(VISIBLE);
            titleThankView.updateData(feedMsg.msgId, feedMsg.hasThanked, feedMsg.userId);
        } else {
            titleThankView.setVisibility(GONE);
        }

        // 消息内容
        if (feedMsg.isLikeType() || feedMsg.isCommentType() || feedMsg.isAtType() || feedMsg.isRechargeAndCollectionType()) {
            // This check runs before isLikeType, so a message matching both gets the filled praise
            // icon.
            if (feedMsg.isLikeThankType()) {
                setDrawableLeftAndText(msgTextView, feedMsg.text, R.drawable.cg_icon_praise_fill_light);
            } else if (feedMsg.isLikeType()) {
                if (feedMsg.isThanks) {
                    setDrawableLeftAndText(msgTextView, feedMsg.text, R.drawable.cg_icon_praise_fill_light);
                } else {
                    setDrawableLeftAndText(msgTextView, feedMsg.text, R.drawable.g4p_common_like_white2);
                }
            } else if (feedMsg.isRechargeType()) {
                setDrawableLeftAndText(msgTextView, feedMsg.text, R.drawable.cg_icon_engrydrink_fill_light_16);
            } else if (feedMsg.isCollectionType()) {
                setDrawableLeftAndText(msgTextView, feedMsg.text, R.drawable.cg_icon_favorite_fill_light_16);
            } else if (feedMsg.isCommentAt()) {
                // A comment @ shows fixed text here; the comment itself appears in the quoted
                // reply built below.
                msgTextView.setText("在评论里@了我");
            } else {
                // Only the remaining types in this group show their own text, with emoji and
                // custom-emoji highlighting.
                msgTextView.setText(getTextSpannable(feedMsg));
            }

            SpannableStringBuilder reply = getReplySpannable(feedMsg);
            if (reply != null) {
                replyDivider.setVisibility(VISIBLE);
                replyTextView.setVisibility(VISIBLE);
                replyTextView.setText(reply);
            } else {
                replyDivider.setVisibility(GONE);
                replyTextView.setVisibility(GONE);
            }
        }

        // 内容展示
        if (feedMsg.isContentInvalid) {
            contentInvalidView.setVisibility(View.VISIBLE);
            contentThumbnailView.setVisibility(View.GONE);
            contentVideoTagView.setVisibility(View.GONE);
            contentDetailView.setVisibility(View.GONE);

        } else {
            contentInvalidView.setVisibility(View.GONE);
            contentDetailView.setVisibility(View.VISIBLE);

            // With no thumbnail URL, the video tag is hidden too, so the tag never appears without
            // an image.
            if (TextUtils.isEmpty(feedMsg.contentThumbnail)) {
                contentThumbnailView.setVisibility(GONE);
                contentVideoTagView.setVisibility(GONE);
            } else {
                contentThumbnailView.setVisibility(VISIBLE);
                contentVideoTagView.setVisibility(feedMsg.isVideo ? VISIBLE : GONE);
                GlideUtil.with(getContext()).load(Uri.parse(feedMsg.contentThumbnail)).apply(linkOptions).into(contentThumbnailView);
            }
            // Info and forwarded-info @ messages use 14dip text in #1A1917; all others use 12dip
            // text in #00050A.
            if (feedMsg.isInfoType() || feedMsg.isForwardInfoAtType()) {
                contentDescView.setTextColor(Color.parseColor("#1A1917"));
                contentDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                contentDescView.setTextColor(Color.parseColor("#00050A"));
                contentDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            contentDescView.setText(feedMsg.contentDesc);

            // The author line is hidden when it is empty or the message is a forwarded-info @.
            if (TextUtils.isEmpty(feedMsg.contentAuthor) || feedMsg.isForwardInfoAtType()) {
                contentAuthorView.setVisibility(GONE);
            } else {
                if (feedMsg.isGroupRankType()) {
                    contentAuthorView.setVisibility(VISIBLE);
                    // Group rank names go through the group chat parser together with the message
                    // id. Other authors are just prefixed with "@", so "abc" becomes "@abc".
                    SpannableString groupNameText = EmojiUtil.parseGroupChatContent(feedMsg.contentAuthor, feedMsg.id);
                    contentAuthorView.setText(groupNameText, TextView.BufferType.SPANNABLE);
                } else {
                    contentAuthorView.setVisibility(VISIBLE);
                    String atText = String.format("@%s", feedMsg.contentAuthor);
                    contentAuthorView.setText(atText);
                }
            }
        }
    }
}
