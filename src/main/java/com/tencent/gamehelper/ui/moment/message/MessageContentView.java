/*
 * Renders one FeedMsg notification as a section: a reply line with an optional leading icon, an
 * optional quoted comment with styled names and emoji, a summary of the target content, a
 * thumbnail with an optional video tag, and an author nickname. The constructor inflates the
 * layout and binds every child view. initView builds the Glide options that updateView later
 * applies to thumbnails, so mImageOptions stays null until initView has run. updateView does all
 * the binding from the model in one pass. The message-center hooks are empty, so the view neither
 * subscribes to nor reacts to any message.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.chat.emoji.CustomEmojiSite;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.utils.GlideUtil;

public class MessageContentView extends SectionView<FeedMsg> implements IMsgHandler {
    /**
     * Kept from the constructor and used for resources, dp conversion, the emoji generator and
     * Glide loads.
     */
    private Context mContext;
    TextView mTvReply;
    View mThumbnailGroupView;
    ImageView mIvThumbnail;
    TextView mTvSummary;
    View mVideoTag;
    TextView mTvNickName;
    View mDivider2;
    TextView mTvComment;
    /**
     * Null until initView runs; every thumbnail load in updateView applies it.
     */
    private RequestOptions mImageOptions;

    public MessageContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // findViewById below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.message_content_view, this, true);
        mTvReply = findViewById(R.id.textview_inner);
        mThumbnailGroupView = findViewById(R.id.thumbnail_group);
        mIvThumbnail = findViewById(R.id.thumbnail);
        mTvSummary = findViewById(R.id.summary);
        mVideoTag = findViewById(R.id.video_tag);
        mTvNickName = findViewById(R.id.nickname);
        mDivider2 = findViewById(R.id.divider2);
        mTvComment = findViewById(R.id.textview_comment);
    }

    /**
     * Does nothing on a null drawable, so in that case the reply line keeps its previous icon and
     * text.
     */
    private void setIcon(FeedMsg feedMsg, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws a drawable using its existing bounds, so the bounds are set
        // to its minimum size first; without them the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvReply.setCompoundDrawables(drawable, null, null, null);
        mTvReply.setText(feedMsg.f_text);
    }

    @Override
    public void initView(Activity activity, MsgCenter cmdPool, ContextWrapper wrapper) {
        // The same drawable serves as placeholder, fallback for a null URL and error image, so
        // loading, missing and failed thumbnails all look alike.
        mImageOptions = new RequestOptions()
                .placeholder(R.drawable.def_link)
                .fallback(R.drawable.def_link)
                .error(R.drawable.def_link);
    }

    @Override
    public void updateView(FeedMsg model) {
        // Only these four kinds touch the reply line and the quoted comment; for any other kind,
        // mTvReply, mTvComment and mDivider2 keep whatever state they already had.
        if (model.isLikeType() || model.isCommentType() || model.isAtType() || model.isRechargeAndCollectionType()) {
            // Pixel size used as both width and height of every emoji generated below.
            int size = (int) mContext.getResources().getDimension(R.dimen.feed_emoji_size);
            String showName = model.f_replyName;
            // A comment-at message shows its own f_name rather than the replier name.
            if (model.isCommentAt()) {
                showName = model.f_name;
            }
            // The quoted-comment block appears only with a non-empty name on a message that is not
            // an info parent comment; otherwise the divider and block are hidden.
            if (!TextUtils.isEmpty(showName) && !model.isInfoParentComment()) {
                mDivider2.setVisibility(VISIBLE);
                mTvComment.setVisibility(VISIBLE);
                SpannableStringBuilder content = new SpannableStringBuilder();
                SpannableString showNameStr = new SpannableString(showName + " ");
                ColorStateList colorStateList = getResources().getColorStateList(R.color.Black_A85);
                // dp2px converts 12dp to pixels, because the size argument of TextAppearanceSpan
                // is in pixels.
                showNameStr.setSpan(new TextAppearanceSpan("sans-serif", Typeface.NORMAL, DeviceUtils.dp2px(mContext, 12), colorStateList, null), 0, showNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showNameStr.setSpan(new ForegroundColorSpan(0xFF395FAB), 0, showNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.append(showNameStr);

                // True when this comment is not the root comment, that is, rootCommentId differs
                // from f_commentId.
                boolean flag = model.rootCommentId != model.f_commentId;
                // The reply-to segment is added when beReplyName is set, or for a comment-at on a
                // non-root comment. For example, name "A", target "B" and text "hi" give "A " +
                // prefix + "B : " + "hi".
                if (!TextUtils.isEmpty(model.beReplyName) || (model.isCommentAt() && flag)) {
                    String at = model.beReplyName;
                    if (model.isCommentAt()) {
                        // For a comment-at, the target name comes from f_replyName rather than
                        // beReplyName.
                        at = model.f_replyName;
                    }
                    SpannableString atPrefix = new SpannableString("回复 ");
                    atPrefix.setSpan(new TextAppearanceSpan("sans-serif", Typeface.NORMAL, DeviceUtils.dp2px(mContext, 12), colorStateList, null), 0, atPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.append(atPrefix);

                    SpannableString atStr = new SpannableString(at + " : ");
                    atStr.setSpan(new TextAppearanceSpan("sans-serif", Typeface.NORMAL, DeviceUtils.dp2px(mContext, 12), colorStateList, null), 0, atStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    atStr.setSpan(new ForegroundColorSpan(0xFF395FAB), 0, atStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.append(atStr);
                } else {
                    // Without a target the name runs straight into the separator, so "A" and "hi"
                    // yield "A  : hi", with two spaces.
                    content.append(" : ");
                }

                String text = model.replyText;
                String links = model.replyLinks;
                // A comment-at message quotes its own text and links instead of the reply fields.
                if (model.isCommentAt()) {
                    text = model.f_text;
                    links = model.f_links;
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.setSpan(new TextAppearanceSpan("sans-serif", Typeface.NORMAL, DeviceUtils.dp2px(mContext, 12), colorStateList, null), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The lambda applies the same 12dp appearance to whole spannables returned by the
                // emoji generator, so emoji-bearing segments match the surrounding text size.
                content.append(EmojiUtil.generateEmojiCharSequence(builder, links, size, size, (spannable) -> spannable.setSpan(new TextAppearanceSpan("sans-serif", Typeface.NORMAL, DeviceUtils.dp2px(mContext, 12), colorStateList, null), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)));

                if (!TextUtils.isEmpty(model.f_replyExtLink)) {
                    // The extension link is searched across the whole assembled content, name
                    // prefix included. If f_replyExtLink is not found, f_extLink is tried instead.
                    CustomEmojiSite site = EmojiGenerator.getInstance(mContext).getEmojiSiteInStringBuild(model.f_replyExtLink, content);
                    if (site.valid()) {
                        content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgLink_600)), site.start, site.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (!TextUtils.isEmpty(model.f_extLink)) {
                        CustomEmojiSite beSite = EmojiGenerator.getInstance(mContext).getEmojiSiteInStringBuild(model.f_extLink, content);
                        if (beSite.valid()) {
                            content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgLink_600)), beSite.start, beSite.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                mTvComment.setText(content);
            } else {
                mDivider2.setVisibility(GONE);
                mTvComment.setVisibility(GONE);
            }

            // A like message always gets the like icon, whatever its f_type. setIcon then also
            // puts f_text on the reply line.
            if (model.isLikeType()) {
                setIcon(model, ContextCompat.getDrawable(getContext(), R.drawable.g4p_common_like_white2));
            } else {
                if (model.f_type == 40) {
                    setIcon(model, ContextCompat.getDrawable(getContext(), R.drawable.cg_icon_engrydrink_fill_light_16));
                } else if (model.f_type == 41) {
                    setIcon(model, ContextCompat.getDrawable(getContext(), R.drawable.cg_icon_favorite_fill_light_16));
                } else if (model.isCommentAt()) {
                    // The divider is shown here even when the quoted-comment block above was
                    // hidden, and the reply line gets a fixed literal instead of the message text.
                    mDivider2.setVisibility(VISIBLE);
                    mTvReply.setEllipsize(TextUtils.TruncateAt.END);
                    mTvReply.setMaxLines(3);
                    mTvReply.setText("在评论里@了我");
                } else {
                    // A null emoji result becomes an empty string so the builder below never
                    // receives null; the text is capped at three lines with an end ellipsis.
                    CharSequence charSequence = EmojiUtil.generateEmojiCharSequence(model.f_text, model.f_links, size, size);
                    if (charSequence == null) {
                        charSequence = "";
                    }
                    mTvReply.setEllipsize(TextUtils.TruncateAt.END);
                    mTvReply.setMaxLines(3);
                    SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
                    if (!TextUtils.isEmpty(model.f_extLink)) {
                        CustomEmojiSite site = EmojiGenerator.getInstance(mContext).getEmojiSiteInStringBuild(model.f_extLink, builder);
                        if (site.valid()) {
                            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgLink_600)), site.start, site.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    mTvReply.setText(builder);
                }
            }
        }

        // The summary uses the link text built from contentForm and falls back to f_momentText
        // when that is empty.
        CharSequence contentSequence = ContentFactory.getLinksText(model.contentForm);
        if (TextUtils.isEmpty(contentSequence)) {
            contentSequence = model.f_momentText;
        }


        if (!model.isPictureType()) {
            mTvSummary.setText(contentSequence);
        } else {
            // For picture messages contentForm must be a String or null, because it is cast
            // directly and replaces the text computed above.
            contentSequence = ((String) model.contentForm);
            mTvSummary.setText(contentSequence);
        }

        // Info messages and f_type 22 get 14dp text in one color; every other message gets 12dp
        // text in another.
        if (!model.isInfoType() && model.f_type != 22) {
            mTvSummary.setTextColor(Color.parseColor("#00050A"));
            mTvSummary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            mTvSummary.setTextColor(Color.parseColor("#1A1917"));
            mTvSummary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }


        // Moment messages of type 3 or 5 and info messages of type 1 take the video path, and
        // their contentForm must then be a VideoForm or null.
        if ((model.isMomentType() && (model.type == 3 || model.type == 5)) // 视频
                || (model.isInfoType() && model.type == 1)) { // 视频
            // A null contentForm becomes an empty VideoForm, whose null thumbnail makes the code
            // fall back to f_thumbnail.
            VideoForm videoForm = model.contentForm == null ? new VideoForm() : (VideoForm) model.contentForm;
            String url = videoForm.thumbnail;
            if (url == null) {
                url = model.f_thumbnail;
            }
            // The thumbnail group and video tag are always shown on this path, even with a null
            // URL; the load then shows the fallback image.
            mThumbnailGroupView.setVisibility(VISIBLE);
            GlideUtil.with(mContext).load(url).apply(mImageOptions).into(mIvThumbnail);
            mVideoTag.setVisibility(VISIBLE);
        } else {
            // Other messages show a thumbnail only when f_thumbnail is non-empty, and the video
            // tag follows the isVideo flag independently of it.
            if (TextUtils.isEmpty(model.f_thumbnail)) {
                mThumbnailGroupView.setVisibility(GONE);
            } else {
                mThumbnailGroupView.setVisibility(VISIBLE);
                GlideUtil.with(mContext).load(model.f_thumbnail).apply(mImageOptions).into(mIvThumbnail);
            }
            if (model.isVideo) {
                mVideoTag.setVisibility(VISIBLE);
            } else {
                mVideoTag.setVisibility(GONE);
            }
        }

        // The nickname is hidden when there is no content author or when f_type is 22; otherwise
        // it is shown as "@" followed by the author.
        if (TextUtils.isEmpty(model.contentAuthor) || model.f_type == 22) {
            mTvNickName.setVisibility(GONE);
        } else {
            mTvNickName.setVisibility(VISIBLE);
            mTvNickName.setText("@" + model.contentAuthor);
        }
    }

    @Override
    protected void regMsg(MsgCenter cmdPool) {
    }

    @Override
    protected void unRegMsg() {
    }

    @Override
    public void msgProc(MsgId msgId, Object msg) {
    }
}
