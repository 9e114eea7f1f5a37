/*
 * Renders the body of one comment: its text, an optional image thumbnail, and an optional voice
 * clip with transcript. initView must run before any updateView, because it builds the
 * CommentHelper and TouchSpanCreator that buildContentView uses to turn a CommentItem into styled
 * text. Each updateView rebuilds the text. emojiImg then reads the first entry of the item's
 * extLink JSON array, deletes the emoji span from the text and picks which attachment view to
 * show. Taps and long presses on the text go, by the wrapper's sourceType, to a menu in the
 * parent's CommentTouchHelper or to the single-moment page.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.emoji.CustomEmojiSite;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.moment.CommentHelper;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.common.VoiceBarView;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentContentView extends CommentSectionView<CommentItem> implements View.OnClickListener {

    /**
     * Supplied by the parent through setCommentListener, so it stays null until then; popMenu and
     * onDetachedFromWindow check for that.
     */
    private CommentTouchHelper mTouchLHelper;

    private CommentItem mCommentItem;
    private Callback2<Integer> mOnClicked;
    protected TextView mTvContent;
    private CommentHelper mCommentHelper;
    private TouchSpanCreator mSpanCreator;
    private DialogHelper mDialogHelper;
    private boolean mIsRoot = false;
    /**
     * Remembered so that the one-argument updateView reuses the column flag from the last
     * three-argument call; false until one is made.
     */
    private boolean mIsColumn = false;
    /**
     * Holds the text of the last build and backs getDisplayContent. For sourceType 5 it is cleared
     * and handed to getReplySpannable; for other types it is replaced by the result of
     * addCommentContent.
     */
    private SpannableStringBuilder mDisplayContent = new SpannableStringBuilder();
    /**
     * One view per thumbnail shape; for an image attachment emojiImg makes at most one of the
     * three visible.
     */
    protected CustomRoundImageView mTvContentImg_120_120;
    protected CustomRoundImageView mTvContentImg_160_120;
    protected CustomRoundImageView mTvContentImg_120_160;
    private VoiceBarView mVoiceBarView;
    private TextView mVoiceText;
    /**
     * The constructor's context, used for colour resources, Glide loads and launching the image
     * viewer.
     */
    private Context context;

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.feed_comment_content_view, this, true);
        mTvContent = findViewById(R.id.comment_content_text);
        mTvContentImg_120_120 = findViewById(R.id.comment_content_img_120_120);
        mTvContentImg_160_120 = findViewById(R.id.comment_content_img_160_120);
        mTvContentImg_120_160 = findViewById(R.id.comment_content_img_120_160);
        mVoiceBarView = findViewById(R.id.comment_voice_bar);
        mVoiceText = findViewById(R.id.comment_voice_text);
    }

    /**
     * Text for sourceType 5 comes from getReplySpannable; other types build it with
     * addCommentContent, passing !isColumn as its flag. In that second branch string and
     * mDisplayContent are the same object, so the emoji span that emojiImg deletes is also gone
     * from getDisplayContent.
     */
    private void buildContentView(CommentItem item, boolean isColumn) {
        mCommentItem = item;
        mDisplayContent.clear();
        SpannableStringBuilder string = null;
        if (mCommentWrapper.sourceType == 5) {
            string = mCommentHelper.getReplySpannable(item, mCommentWrapper, mDisplayContent);
        } else {
            mDisplayContent = mCommentHelper.addCommentContent(item, 0, !isColumn, mCommentWrapper);
            string = mDisplayContent;
        }
        // Must run before the emptiness check: an item whose text is only its emoji becomes empty
        // once the emoji is deleted, so the text view is hidden and only the attachment shows.
        emojiImg(item, string);
        if (TextUtils.isEmpty(string.toString())) {
            mTvContent.setVisibility(GONE);
        } else {
            mTvContent.setVisibility(VISIBLE);
        }
        // Visibility above is decided on the comment text alone, so the in-game prefix added here
        // does not keep an otherwise empty text view visible.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (item.isShowInGame) {
            builder.append("[游戏内展示中]");
            builder.append(string);
            // The prefix is eight characters, brackets included, so the span 0 to 8 colours only
            // the prefix and leaves the comment text in its normal colour.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.CgOrange_600)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(string);
        }
        mTvContent.setText(builder);
    }

    /**
     * Removes the first bracketed tag in the text that matches the attached emoji name or the image tag.
     */
    public SpannableStringBuilder deleteCommentTextEmoji(SpannableStringBuilder string, CommentItem item) {
        // Only the first element of the extLink array is read: type 1 compares against its
        // emoteName, type 2 against the fixed image tag. A parse failure is swallowed, leaving
        // emoji at its initial value.
        if (!TextUtils.isEmpty(item.extLink) && !item.extLink.equals("[]")) {
            String emoji = "";
            try {
                JSONArray emojiArry = new JSONArray(item.extLink);
                if (emojiArry.length() > 0) {
                    JSONObject emojiJsonObject = emojiArry.optJSONObject(0);
                    if (emojiJsonObject != null) {
                        int type = emojiJsonObject.optInt("type");
                        if (type == 1) {
                            emoji = emojiJsonObject.optString("emoteName");
                        } else if (type == 2) {
                            emoji = "[图片]";
                        }
                    }
                }
            } catch (JSONException e) {
            }
            // Non-greedy, so in "[a]x[b]" the matcher yields "[a]" and "[b]" separately rather
            // than one match spanning both.
            Matcher m = Pattern.compile("\\[.*?\\]").matcher(string);
            int start = -1;
            int end = -1;
            while (m.find()) {
                String ret = m.group();
                if (ret.equals(emoji)) {
                    int index = string.toString().lastIndexOf(ret);
                    int endDex = ret.length() + index;
                    // Only the first matching token sets the range; later matches are ignored, so
                    // at most one tag is deleted.
                    if (start == -1 && end == -1) {
                        end = endDex;
                        start = index;
                    }
                }
            }
            if (start != -1 && end != -1) {
                // Edits the passed builder in place; the returned reference is the same object.
                string.delete(start, end);
            }
        }
        return string;
    }

    private void popMenu() {
        if (mTouchLHelper != null) {
            mTouchLHelper.popMenu();
        }
    }

    /**
     * Types 5, 3 and 1 get tap, long-press and link handling on the text in initView; other types
     * leave the text view without these listeners.
     */
    private boolean isCommunityComment(CommentWrapper wrapper) {
        int sourceType = wrapper.sourceType;
        return sourceType == 5 || sourceType == 3 || sourceType == 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the helper let go of its resources when the view leaves the window; a view that
        // never received a helper skips this.
        if (mTouchLHelper != null) {
            mTouchLHelper.release();
        }
    }

    /**
     * Uses mIsColumn from the last call that set it.
     */
    @Override
    public void updateView(CommentItem item) {
        buildContentView(item, mIsColumn);
    }

    public void updateView(CommentItem item, boolean isRootPost) {
        mIsRoot = isRootPost;
        updateView(item);
    }

    public void updateView(CommentItem item, boolean isRootPost, boolean isColumn) {
        mIsRoot = isRootPost;
        mIsColumn = isColumn;
        updateView(item);
    }

    /**
     * The helper is dereferenced at once, so passing null throws a NullPointerException.
     */
    public void setCommentListener(CommentTouchHelper helper) {
        mTouchLHelper = helper;
        mTouchLHelper.setTouchListener(mTvContent);
    }

    /**
     * Handles the attachment described by the first extLink entry. When extLink is empty or "[]",
     * when that entry is not a JSON object, or when the JSON fails to parse, all image and voice
     * views are hidden.
     */
    private void emojiImg(CommentItem item, SpannableStringBuilder string) {
        if (!TextUtils.isEmpty(item.extLink) && !item.extLink.equals("[]")) {
            // The emoji generator locates the emoji's span in the text; it is deleted only when
            // the site is valid and both ends are set, so the rest of the text stays.
            CustomEmojiSite customEmojiSite = EmojiGenerator.getInstance(context).getEmojiSiteInStringBuild(item.extLink, string);
            if (customEmojiSite.valid()) {
                int start = customEmojiSite.start;
                int end = customEmojiSite.end;
                if (start != -1 && end != -1) {
                    string.delete(start, end);
                }
            }
            try {
                JSONArray emojiArry = new JSONArray(item.extLink);
                if (emojiArry.length() > 0) {
                    JSONObject emojiJsonObject = emojiArry.optJSONObject(0);
                    if (emojiJsonObject != null) {
                        // All three image views are hidden first so the branches below only turn
                        // on the one they need; a type other than 1, 2 or 3 ends with no image
                        // shown.
                        mTvContentImg_120_120.setVisibility(GONE);
                        mTvContentImg_160_120.setVisibility(GONE);
                        mTvContentImg_120_160.setVisibility(GONE);
                        int type = emojiJsonObject.optInt("type");
                        if (type == 3) {
                            String fileId = emojiJsonObject.optString("fileId");
                            int duration = emojiJsonObject.optInt("duration");
                            String text = emojiJsonObject.optString("text");
                            mTvContentImg_120_120.setVisibility(GONE);
                            mTvContentImg_160_120.setVisibility(GONE);
                            mTvContentImg_120_160.setVisibility(GONE);
                            // Type 3 is a voice clip: duration and fileId go to the voice bar, and
                            // the transcript line shows only when text is non-empty.
                            mVoiceBarView.setMode(1);
                            mVoiceBarView.setVoiceData(duration, fileId);
                            mVoiceBarView.setVisibility(VISIBLE);
                            if (!TextUtils.isEmpty(text)) {
                                mVoiceText.setText(text);
                                mVoiceText.setVisibility(VISIBLE);
                            } else {
                                mVoiceText.setVisibility(GONE);
                            }
                        } else if (type == 1) {
                            // Type 1 always uses the square 120 by 120 view; a tap opens the
                            // full-screen viewer on this one URL at index 0.
                            hideVoiceViews();
                            String url = emojiJsonObject.optString("url");
                            mTvContentImg_120_120.setVisibility(VISIBLE);
                            mTvContentImg_160_120.setVisibility(GONE);
                            mTvContentImg_120_160.setVisibility(GONE);
                            GlideUtil.with(context)
                                    .load(url)
                                    .apply(OptionsUtil.sDefault1x1SamllOptions)
                                    .into(mTvContentImg_120_120);
                            mTvContentImg_120_120.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<ImgUri> imgs = new ArrayList<>();
                                    imgs.add(0, new ImgUri("0", url));
                                    HeadPagerActivity.launchImg(context, 0,
                                            false, imgs);
                                }
                            });
                        } else if (type == 2) {
                            hideVoiceViews();
                            String thumbUrl = emojiJsonObject.optString("thumb");
                            String originalUrl = emojiJsonObject.optString("original");
                            int width = emojiJsonObject.optInt("width");
                            int height = emojiJsonObject.optInt("height");
                            // A zero height would make the ratio below a division by zero; forcing
                            // 1 by 1 makes it exactly 1, which lands in the square branch.
                            if (height == 0) {
                                height = 1;
                                width = 1;
                            }
                            // Without a thumbnail nothing is shown, since all image views were
                            // hidden above; a missing original falls back to the thumbnail so the
                            // viewer still gets a URL.
                            if (!TextUtils.isEmpty(thumbUrl)) {
                                if (TextUtils.isEmpty(originalUrl)) {
                                    originalUrl = thumbUrl;
                                }
                                // Copied to an effectively final local so the anonymous listener
                                // can capture it.
                                String finalOriginalUrl = originalUrl;
                                OnClickListener listener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArrayList<ImgUri> imgs = new ArrayList<>();
                                        imgs.add(0, new ImgUri("0", finalOriginalUrl));
                                        HeadPagerActivity.launchImg(context, 0, true, imgs);
                                    }
                                };
                                // pick the thumbnail view whose shape best fits the image's aspect ratio
                                float proportion = (float) width / height;
                                // Landscape: ratios below 4:3 stay square, wider ones use 160 by
                                // 120. For 120 by 100 the ratio is 1.2, giving the square view;
                                // for 300 by 200 it is 1.5, giving the wide view.
                                if (width > height) {
                                    if (proportion < 4f / 3f) {
                                        mTvContentImg_120_120.setVisibility(VISIBLE);
                                        mTvContentImg_160_120.setVisibility(GONE);
                                        mTvContentImg_120_160.setVisibility(GONE);
                                        mTvContentImg_120_120.setOnClickListener(listener);
                                        GlideUtil
                                                .with(context)
                                                .load(thumbUrl)
                                                .apply(OptionsUtil.sDefault1x1SamllOptions)
                                                .into(mTvContentImg_120_120);
                                    } else {
                                        mTvContentImg_160_120.setVisibility(VISIBLE);
                                        mTvContentImg_120_120.setVisibility(GONE);
                                        mTvContentImg_120_160.setVisibility(GONE);
                                        mTvContentImg_160_120.setOnClickListener(listener);
                                        GlideUtil
                                                .with(context)
                                                .load(thumbUrl)
                                                .apply(OptionsUtil.sDefault1x1SamllOptions)
                                                .into(mTvContentImg_160_120);
                                    }
                                } else if (width < height) {
                                    // Portrait mirrors the landscape rule with 3:4: 100 by 120
                                    // gives about 0.83 and the square view, while 200 by 300 gives
                                    // about 0.67 and the 120 by 160 view.
                                    if (proportion > 3f / 4) {
                                        mTvContentImg_120_120.setVisibility(VISIBLE);
                                        mTvContentImg_160_120.setVisibility(GONE);
                                        mTvContentImg_120_160.setVisibility(GONE);
                                        mTvContentImg_120_120.setOnClickListener(listener);
                                        GlideUtil
                                                .with(context)
                                                .load(thumbUrl)
                                                .apply(OptionsUtil.sDefault1x1SamllOptions)
                                                .into(mTvContentImg_120_120);
                                    } else {
                                        mTvContentImg_120_160.setVisibility(VISIBLE);
                                        mTvContentImg_120_120.setVisibility(GONE);
                                        mTvContentImg_160_120.setVisibility(GONE);
                                        mTvContentImg_120_160.setOnClickListener(listener);
                                        GlideUtil
                                                .with(context)
                                                .load(thumbUrl)
                                                .apply(OptionsUtil.sDefault1x1SamllOptions)
                                                .into(mTvContentImg_120_160);
                                    }
                                } else {
                                    // Equal sides, including the forced 1 by 1 for a zero height,
                                    // use the square view.
                                    mTvContentImg_120_120.setVisibility(VISIBLE);
                                    mTvContentImg_160_120.setVisibility(GONE);
                                    mTvContentImg_120_160.setVisibility(GONE);
                                    mTvContentImg_120_120.setOnClickListener(listener);
                                    GlideUtil
                                            .with(context)
                                            .load(thumbUrl)
                                            .apply(OptionsUtil.sDefault1x1SamllOptions)
                                            .into(mTvContentImg_120_120);
                                }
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
        } else {
            mTvContentImg_120_120.setVisibility(GONE);
            mTvContentImg_160_120.setVisibility(GONE);
            mTvContentImg_120_160.setVisibility(GONE);
            hideVoiceViews();
        }
    }

    /**
     * The null checks cover a layout without the voice views, since findViewById returns null for
     * an id it cannot find.
     */
    private void hideVoiceViews() {
        if (mVoiceBarView != null) {
            mVoiceBarView.setVisibility(GONE);
        }
        if (mVoiceText != null) {
            mVoiceText.setVisibility(GONE);
        }
    }

    @Override
    public void initView(Activity activity, CommentWrapper wrapper) {
        // Runs first, before the inherited mCommentWrapper and mActivity are read below.
        super.initView(activity, wrapper);
        mDialogHelper = new DialogHelper(mCommentWrapper);
        mTvContentImg_120_120.setRadius(8, 8, 8, 8);
        mTvContentImg_160_120.setRadius(8, 8, 8, 8);
        mTvContentImg_120_160.setRadius(8, 8, 8, 8);
        // Column mode copies its link, text and icon colours into a ContextWrapper for the span
        // creator; otherwise the three-argument constructor is used.
        if (wrapper.isColumn) {
            ContextWrapper contextwrapper = new ContextWrapper();
            contextwrapper.isColumn = wrapper.isColumn;
            contextwrapper.linkColor = wrapper.linkColor;
            contextwrapper.smallTextColor = wrapper.smallTextColor;
            contextwrapper.smallIconColor = wrapper.smallIconColor;
            contextwrapper.textColor = wrapper.textColor;
            mSpanCreator = new TouchSpanCreator(activity, mCommentWrapper, mDialogHelper, contextwrapper);
        } else {
            mSpanCreator = new TouchSpanCreator(activity, mCommentWrapper, mDialogHelper);
        }
        // Built after mSpanCreator because it takes it as input; buildContentView dereferences
        // this helper in both branches, so updateView before initView throws.
        mCommentHelper = new CommentHelper(mActivity, mSpanCreator);
        final boolean isCommunityComment = isCommunityComment(wrapper);
        if (isCommunityComment) {
            mTvContent.setOnClickListener(this);
            // Returning true consumes the long press, so the click listener does not also fire
            // when the finger lifts.
            mTvContent.setOnLongClickListener(view -> {
                popMenu();
                return true;
            });
            // The custom movement method handles touches on spans inside the text.
            mTvContent.setMovementMethod(new LinkTouchMovementMethod());
        }
        if (mCommentWrapper.isColumn) {
            // Color.parseColor throws IllegalArgumentException when textColor is not a valid
            // colour string, so a column wrapper must carry one.
            mTvContent.setTextColor(Color.parseColor(mCommentWrapper.textColor));
        }
    }

    @Override
    public void onClick(View view) {
        // The delegate fires with 0 for every click delivered here, before the sourceType
        // dispatch.
        if (mOnClicked != null) {
            mOnClicked.onCallback(0);
        }

        final int id = view.getId();
        if (id == R.id.comment_content_text) {

            // Types 5 and 1 open the comment menu, type 3 opens the single-moment page for the
            // comment's feed, and other types do nothing beyond the delegate.
            final int sourceType = mCommentWrapper.sourceType;
            if (sourceType == 5) {
                popMenu();
            } else if (sourceType == 1) {
                popMenu();
            } else if (sourceType == 3) {
                SingleMomentActivity.launch(mActivity, mCommentWrapper.scene, mCommentItem.feedId, 103007);
            }
        }
    }

    public void setOnClickedDelegate(Callback2<Integer> delegate) {
        mOnClicked = delegate;
    }

    /**
     * String form of mDisplayContent, which CommentItemView passes to the action menu; before any
     * build it is an empty string.
     */
    public String getDisplayContent() {
        return String.valueOf(mDisplayContent);
    }

}
