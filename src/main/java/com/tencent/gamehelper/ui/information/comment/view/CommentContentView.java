/*
 * Renders one comment's body inside a list item: text built by a CommentSpanner, plus an
 * attachment taken from the first entry of the comment's extLink JSON, either a voice bar with
 * optional transcript or an image shown in one of three fixed-shape views. initView must supply
 * the CommentWrapperV2 before updateView, because the reply check, the spanner calls and the
 * clickable user and comment spans all read it. updateView rebuilds mDisplayContent, which
 * getContent exposes, and emojiImg both strips the custom-emoji range from the text and toggles
 * the attachment views. Touch handling goes to a CommentTouchHelper set through
 * setCommentListener, which popMenu and onDetachedFromWindow use only when present.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.chat.emoji.CustomEmojiSite;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.span.ComClickSpan;
import com.tencent.gamehelper.ui.information.comment.span.CommentSpanner;
import com.tencent.gamehelper.ui.information.comment.span.CommentTouchSpanHandler;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpan;
import com.tencent.gamehelper.ui.moment.common.VoiceBarView;
import com.tencent.gamehelper.ui.moment2.comment.CommentTouchHelper;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentContentView extends CommentBaseView<Comment> {
    TextView mTvContent;
    /**
     * Each branch of emojiImg that sets these three views leaves at most one visible, chosen by
     * the attachment's aspect ratio.
     */
    protected CustomRoundImageView mTvContentImg_120_120;
    protected CustomRoundImageView mTvContentImg_160_120;
    protected CustomRoundImageView mTvContentImg_120_160;
    private Comment mComment;
    private CommentTouchHelper mTouchLHelper;
    private Context mContext;
    private final LinkTouchMovementMethod mLinkTouchMovementMethod = new LinkTouchMovementMethod();

    /**
     * Holds the comment text reported by getContent; it is cleared and refilled on every
     * updateView instead of being reallocated.
     */
    private SpannableStringBuilder mDisplayContent = new SpannableStringBuilder();

    private CommentSpanner mCommentSpanner;

    private LinearLayout mContentContainer;
    private CommentWrapperV2 mCommentWrapperV2;

    private VoiceBarView mVoiceBarView;       // 语音条
    private TextView mVoiceText;          // 语音转文字内容

    public CommentContentView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Returns the text from the last updateView; in the ordinary branch this excludes the pin
     * decoration and the removed emoji range, and after a null model it is empty.
     */
    public String getContent() {
        return String.valueOf(mDisplayContent);
    }

    /**
     * Wires tap and long press to the menu on both the container and the text only when the flag
     * is true; when it is false, any listeners already set stay in place.
     */
    public void initClickListener(boolean clierntReply) {
        if (clierntReply) {
            _initClickListener(mContentContainer);
            _initClickListener(mTvContent);
        }
    }

    @Override
    void initView(CommentWrapperV2 commentWrapperV2) {
        mCommentWrapperV2 = commentWrapperV2;
    }

    private void _initClickListener(View view) {
        // A plain tap opens the same menu as a long press.
        view.setOnClickListener(v -> popMenu());

        // The long press is consumed, so the release does not pop the menu a second time.
        view.setOnLongClickListener(v -> {
            popMenu();
            return true;
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release happens only if setCommentListener was called before the view left the window.
        if (mTouchLHelper != null) {
            mTouchLHelper.release();
        }
    }

    private void popMenu() {
        if (mTouchLHelper != null) {
            mTouchLHelper.popMenu();
        }
    }

    /**
     * The helper is dereferenced immediately, so it must not be null; its touch listener goes on
     * the same two views that initClickListener wires.
     */
    public void setCommentListener(CommentTouchHelper commentTouchHelper) {
        this.mTouchLHelper = commentTouchHelper;
        mTouchLHelper.setTouchListener(mContentContainer);
        mTouchLHelper.setTouchListener(mTvContent);
    }

    @Override
    public void updateView(Comment model) {
        this.mComment = model;
        // Cleared before the null check, so a recycled view never reports the previous comment's
        // text through getContent.
        mDisplayContent.clear();

        // A null model returns here and leaves the text, image and voice views showing whatever
        // they showed before.
        if (mComment == null) {
            return;
        }
        // For second-level replies the spanner is handed mDisplayContent and fills it itself. The
        // text view is always shown in this branch.
        if (CommentCheckManager.getInstance().isSecondReplyComment(model, mCommentWrapperV2)) {
            SpannableStringBuilder spannableStringBuilder = mCommentSpanner.getCommentReplySpannable(mComment, mCommentWrapperV2, mDisplayContent);
            emojiImg(model, spannableStringBuilder);
            mTvContent.setText(spannableStringBuilder);
            mTvContent.setVisibility(VISIBLE);
        } else {
            // Ordinary comments: emojiImg runs before the append, so the deleted emoji range never
            // reaches mDisplayContent.
            SpannableStringBuilder spannableStringBuilder = mCommentSpanner.getCommentContent(mComment, mCommentWrapperV2);
            emojiImg(model, spannableStringBuilder);
            mDisplayContent.append(spannableStringBuilder);
            // Author-pinned comments show a decorated copy from getTopCommentContent, while
            // mDisplayContent keeps the undecorated text.
            if (mComment.isAuthorSetTop) {
                SpannableStringBuilder spannableStringBuilderTop = CommentCheckManager.getInstance().
                        getTopCommentContent(mContext, spannableStringBuilder);
                mTvContent.setText(spannableStringBuilderTop);
            } else {
                mTvContent.setText(spannableStringBuilder);
            }
            // Visibility is judged on the undecorated builder after emoji removal, so a comment
            // whose only text was the emoji range hides the text view even when pinned.
            if (TextUtils.isEmpty(spannableStringBuilder.toString())) {
                mTvContent.setVisibility(GONE);
            } else {
                mTvContent.setVisibility(VISIBLE);
            }
        }
        // Set in both branches, so the touch spans produced by the spanner respond to taps.
        mTvContent.setMovementMethod(mLinkTouchMovementMethod);
    }

    private void init() {
        // Inflates with attach set to true, so this view becomes the layout's parent; every
        // findViewById below depends on this step.
        LayoutInflater.from(mContext).inflate(R.layout.comment_content_view, this, true);
        mTvContent = findViewById(R.id.comment_content);
        mContentContainer = findViewById(R.id.content_container);
        mTvContentImg_120_120 = findViewById(R.id.comment_content_img_120_120);
        mTvContentImg_160_120 = findViewById(R.id.comment_content_img_160_120);
        mTvContentImg_120_160 = findViewById(R.id.comment_content_img_120_160);

        mVoiceBarView = findViewById(R.id.comment_voice_bar);
        mVoiceText = findViewById(R.id.comment_voice_text);

        // mCommentTouchSpanHandler is a field initializer, which Java runs before the constructor
        // body calls init, so it is already assigned here.
        mCommentSpanner = new CommentSpanner(mContext, mCommentTouchSpanHandler);

        mTvContentImg_120_120.setRadius(8.0f, 8.0f, 8.0f, 8.0f);
        mTvContentImg_160_120.setRadius(8.0f, 8.0f, 8.0f, 8.0f);
        mTvContentImg_120_160.setRadius(8.0f, 8.0f, 8.0f, 8.0f);
    }

    /**
     * Builds the clickable spans for user names and comment bodies, which differ only in the last
     * int argument; each reads mCommentWrapperV2 when the span is created, so it sees whatever
     * wrapper initView stored by then.
     */
    private CommentTouchSpanHandler mCommentTouchSpanHandler = new CommentTouchSpanHandler() {
        @Override
        public TouchSpan createUserSpan(Comment comment) {
            return new ComClickSpan(mContext, comment, mCommentWrapperV2, 1);
        }

        @Override
        public TouchSpan createCommentSpan(Comment comment) {
            return new ComClickSpan(mContext, comment, mCommentWrapperV2, 2);
        }
    };

    /**
     * Uses only the first extLink entry: type 3 becomes the voice bar, type 1 a square image
     * loaded from url, and any other type a thumbnail sized by width and height. An empty link, a
     * link equal to "[]", a null first entry and unparsable JSON each hide every attachment view.
     */
    private void emojiImg(Comment comment, SpannableStringBuilder spannableStringBuilder) {
        if (TextUtils.isEmpty(comment.extLink) || comment.extLink.equals("[]")) {
            mTvContentImg_120_120.setVisibility(GONE);
            mTvContentImg_160_120.setVisibility(GONE);
            mTvContentImg_120_160.setVisibility(GONE);
            hideVoiceViews();
            return;
        }
        CustomEmojiSite site = EmojiGenerator.getInstance(mContext).getEmojiSiteInStringBuild(comment.extLink,
                spannableStringBuilder);
        // The range is deleted only when the site is valid and neither end is -1; the caller's
        // builder is changed in place.
        if (site.valid()) {
            if (site.start != -1 && site.end != -1) {
                spannableStringBuilder.delete(site.start, site.end);
            }
        }
        try {
            JSONArray jsonArray = new JSONArray(comment.extLink);
            // An empty array hides only the voice views; the image views keep whatever visibility
            // they had.
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {
                    final int type = jsonObject.optInt("type");
                    if (type == 3) {
                        // 语音(type=3)
                        String fileId = jsonObject.optString("fileId");
                        int duration = jsonObject.optInt("duration");
                        String voiceText = jsonObject.optString("text");
                        mTvContentImg_120_120.setVisibility(View.GONE);
                        mTvContentImg_160_120.setVisibility(View.GONE);
                        mTvContentImg_120_160.setVisibility(View.GONE);
                        // 语音条展示
                        mVoiceBarView.setMode(1);
                        mVoiceBarView.setVoiceData(duration, fileId);
                        mVoiceBarView.setVisibility(View.VISIBLE);

                        // 文字展示
                        if (!TextUtils.isEmpty(voiceText)) {
                            mVoiceText.setText(voiceText);
                            mVoiceText.setVisibility(View.VISIBLE);
                        } else {
                            mVoiceText.setVisibility(View.GONE);
                        }
                    } else if (type == 1) {
                        hideVoiceViews();
                        final String url = jsonObject.optString("url");
                        mTvContentImg_120_120.setVisibility(View.VISIBLE);
                        mTvContentImg_160_120.setVisibility(View.GONE);
                        mTvContentImg_120_160.setVisibility(View.GONE);
                        // The click opens a one-image pager at index 0 with the same url that was
                        // loaded.
                        GlideUtil.with(mContext).load(url).apply(OptionsUtil.sDefault1x1SamllOptions).into(mTvContentImg_120_120);
                        mTvContentImg_120_120.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<ImgUri> ImgUriList = new ArrayList<ImgUri>();
                                ImgUriList.add(0, new ImgUri("0", url));
                                HeadPagerActivity.launchImg(mContext, 0, false, ImgUriList);
                            }
                        });
                    } else {
                        hideVoiceViews();
                        // thumb is what the list shows and original is what the pager opens;
                        // original falls back to thumb when it is empty.
                        String thumb = jsonObject.optString("thumb");
                        String original = jsonObject.optString("original");
                        int imgWidth = jsonObject.optInt("width");
                        int imgHeight = jsonObject.optInt("height");
                        // A zero height would make the ratio infinite or NaN; forcing 1x1 sends
                        // the image down the equal-sides branch to the square view.
                        if (imgHeight == 0) {
                            imgHeight = 1;
                            imgWidth = 1;
                        }
                        // Without a thumb no image is shown, even when original is present.
                        if (!TextUtils.isEmpty(thumb)) {
                            if (TextUtils.isEmpty(original)) {
                                original = thumb;
                            }
                            final String finalOriginal = original;
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<ImgUri> ImgUriList = new ArrayList<ImgUri>();
                                    ImgUriList.add(0, new ImgUri("0", finalOriginal));
                                    HeadPagerActivity.launchImg(mContext, 0, false, ImgUriList);
                                }
                            };
                            // Worked cases: 130x100 gives 1.3, below 4/3, so the square view;
                            // 200x100 gives 2.0, so the wide 160_120 view; 90x100 gives 0.9, above
                            // 3/4, so square; 100x200 gives 0.5, so the tall 120_160 view; equal
                            // sides go square.
                            float imgWidthRatio = imgWidth / (float) imgHeight;
                            if (imgWidth > imgHeight) {
                                if (imgWidthRatio < 4.0f / 3) {
                                    mTvContentImg_120_120.setVisibility(View.VISIBLE);
                                    mTvContentImg_160_120.setVisibility(View.GONE);
                                    mTvContentImg_120_160.setVisibility(View.GONE);
                                    mTvContentImg_120_120.setOnClickListener(onClickListener);
                                    GlideUtil.with(mContext).load(thumb).apply(OptionsUtil.sDefault1x1SamllOptions).into(mTvContentImg_120_120);
                                } else {
                                    mTvContentImg_160_120.setVisibility(View.VISIBLE);
                                    mTvContentImg_120_120.setVisibility(View.GONE);
                                    mTvContentImg_120_160.setVisibility(View.GONE);
                                    mTvContentImg_160_120.setOnClickListener(onClickListener);
                                    GlideUtil.with(mContext).load(thumb).apply(OptionsUtil.sDefault1x1SamllOptions).into(mTvContentImg_160_120);
                                }
                            } else if (imgWidth < imgHeight) {
                                if (imgWidthRatio > 3.0f / 4) {
                                    mTvContentImg_120_120.setVisibility(View.VISIBLE);
                                    mTvContentImg_160_120.setVisibility(View.GONE);
                                    mTvContentImg_120_160.setVisibility(View.GONE);
                                    mTvContentImg_120_120.setOnClickListener(onClickListener);
                                    GlideUtil.with(mContext).load(thumb).apply(OptionsUtil.sDefault1x1SamllOptions).into(mTvContentImg_120_120);
                                } else {
                                    mTvContentImg_120_160.setVisibility(View.VISIBLE);
                                    mTvContentImg_120_120.setVisibility(View.GONE);
                                    mTvContentImg_160_120.setVisibility(View.GONE);
                                    mTvContentImg_120_160.setOnClickListener(onClickListener);
                                    GlideUtil.with(mContext).load(thumb).apply(OptionsUtil.sDefault1x1SamllOptions).into(mTvContentImg_120_160);
                                }
                            } else {
                                mTvContentImg_120_120.setVisibility(View.VISIBLE);
                                mTvContentImg_160_120.setVisibility(View.GONE);
                                mTvContentImg_120_160.setVisibility(View.GONE);
                                mTvContentImg_120_120.setOnClickListener(onClickListener);
                                GlideUtil.with(mContext).load(thumb).apply(OptionsUtil.sDefault1x1SamllOptions).into(mTvContentImg_120_120);
                            }
                        } else {
                            mTvContentImg_120_120.setVisibility(View.GONE);
                            mTvContentImg_160_120.setVisibility(View.GONE);
                            mTvContentImg_120_160.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mTvContentImg_120_120.setVisibility(GONE);
                    mTvContentImg_160_120.setVisibility(GONE);
                    mTvContentImg_120_160.setVisibility(GONE);
                    hideVoiceViews();
                }
            } else {
                hideVoiceViews();
            }
        } catch (JSONException e) {
            mTvContentImg_120_120.setVisibility(GONE);
            mTvContentImg_160_120.setVisibility(GONE);
            mTvContentImg_120_160.setVisibility(GONE);
            hideVoiceViews();
        }
    }

    /**
     * Called from every non-voice path of emojiImg, so a recycled view does not keep an earlier
     * comment's voice bar or transcript.
     */
    private void hideVoiceViews() {
        if (mVoiceBarView != null) {
            mVoiceBarView.setVisibility(View.GONE);
        }
        if (mVoiceText != null) {
            mVoiceText.setVisibility(View.GONE);
        }
    }

}
