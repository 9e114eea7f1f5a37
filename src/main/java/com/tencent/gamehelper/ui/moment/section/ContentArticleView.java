/*
 * Renders a feed item that holds a long article, either posted directly or forwarded inside
 * another item, as a cover image, title, body text and optional forwarding text. The view is set
 * up once through initView and then refilled through updateView for each item it shows, so each
 * call resets whatever the previous item left behind. updateView keeps the item in mFeedItem,
 * which onClick reads to open the single-moment screen for either the forwarding item or the inner
 * article. Message registration goes through a proxy that regMsg creates and unRegMsg releases.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.common.util.DisplayUtil2;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContentHelper;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.model.ArticleElem;
import com.tencent.gamehelper.ui.moment.model.ArticleForm;
import com.tencent.gamehelper.ui.moment.model.TextElem;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgRegProxy;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;

public class ContentArticleView extends ContentBaseView<FeedItem> implements View.OnClickListener, IMsgHandler {
    @BindView(AppResources.ViewIds.inner_bkg)
    ViewGroup mInnerBkg;         //转发
    @BindView(AppResources.ViewIds.textview_outer)
    TextView mTvOuter;  //外部文字
    @BindView(AppResources.ViewIds.textview_inner)
    TextView mTvInner;  //转发内容
    @BindView(AppResources.ViewIds.article_image)
    ImageView mImage;           //长文封面
    @BindView(AppResources.ViewIds.title)
    TextView mTitle;        //长文标题
    @BindView(AppResources.ViewIds.article_text)
    TextView mText;         //长文文字
    @BindView(AppResources.ViewIds.article_bg)
    View mArticleBg;
    private ContentHelper mContentHelper;
    private MyImageLoader imageLoader = null;
    private FeedItem mFeedItem;
    private CommentWrapper mCommentWrapper;
    private TouchSpanCreator mSpanCreator;
    private MsgRegProxy mMsgRegProxy;
    private Context mContext;
    private int mItemPosition;

    public ContentArticleView(Context context) {
        super(context);
        init(context);
    }

    public ContentArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Position of the item in its list, kept for click reports. */
    public void updatePosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    /**
     * 长推文文字的显示/不显示
     */
    public void setFoldTextVisible(boolean isShow) {
        int visible = isShow ? View.VISIBLE : View.GONE;
        mText.setVisibility(visible);
    }

    /**
     * Inflates straight into this view and only then binds, because ButterKnife looks up the
     * annotated fields among the inflated children.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(AppResources.Layout2.feed_content_article_view, this, true);
        ButterKnife.bind(this);
        imageLoader = MyImageLoader.getInstance(mContext, MyImageLoader.Type.FREQUENT);
    }

    @Override
    protected void regMsg(MsgCenter msgCenter) {
        mMsgCenter = msgCenter;
        mMsgRegProxy = new MsgRegProxy(mMsgCenter);
        mMsgRegProxy.reg(MsgId.MSG_TEST, this);
    }

    @Override
    public void msgProc(MsgId msgId, Object obj) {


    }

    /**
     * Uses the proxy made in regMsg, so it must not run before regMsg.
     */
    @Override
    protected void unRegMsg() {
        mMsgRegProxy.unRegAll();
    }

    /**
     * Must run before updateView, because it creates the comment wrapper and content helper that
     * updateView uses. super.initView must come first, because it sets mWrapper, which the next
     * lines read.
     */
    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        super.initView(activity, wrapper);
        mCommentWrapper = new CommentWrapper();
        mCommentWrapper.commentListener = mWrapper.commentListener;

        mSpanCreator = new TouchSpanCreator(mContext, mCommentWrapper, null);
        mContentHelper = new ContentHelper(mContext, mSpanCreator);

        // With sourceType 3 the cover image gets no click listener, so taps on it do nothing here.
        if (mWrapper.sourceType != 3) {
            mImage.setOnClickListener(this);
        }
    }

    @Override
    public void updateView(final FeedItem feedItem) {
        mFeedItem = feedItem;
        mCommentWrapper.update(feedItem.f_feedId, feedItem.f_userId);
        // The view is refilled for each item, so clicks set for an earlier item are cleared here.
        // The outer text becomes clickable again below only if this item's text gets cut.
        mTvOuter.setOnClickListener(null);
        mTvInner.setOnClickListener(null);
        ArticleForm articleForm = null;
        SpannableStringBuilder innerFormStr = null;

        if (feedItem.f_type == 7) {  //article转发

            mInnerBkg.setPadding(0, DisplayUtil2.dpToPx(getContext(), 12.0F), 0, 0);
            TextForm textForm = ((TextForm) feedItem.contentForm);

            SpannableStringBuilder text = mContentHelper.getContentTextSpan(mTvOuter, textForm.text, feedItem);

            //非空处理
            if (!TextUtils.isEmpty(text)) {
                mTvOuter.setVisibility(View.VISIBLE);
                // Cuts long text to maxLength and appends the ellipsis. For example, 250
                // characters with maxLength 200 keep the first 200 plus the ellipsis, and a tap
                // then opens the full moment.
                if (text.length() > maxLength) {
                    text.delete(maxLength, text.length());
                    text.append(mEllipsis);
                    mTvOuter.setOnClickListener(this);
                }
                mTvOuter.setText(text);
                mTvOuter.setMovementMethod(new LinkTouchMovementMethod());
            } else {
                mTvOuter.setVisibility(View.GONE);
            }

            // When the item is a forward, the article fields come from the inner feed, and the
            // outer item supplies only the forwarding text.
            FeedItem innerItem = feedItem.forwardFeed;
            articleForm = ((ArticleForm) innerItem.contentForm);

            mTvInner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            innerFormStr = mContentHelper.getForwardContentTextSpan(mTvInner, "", innerItem);

            mInnerBkg.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.Black_A2));
            mInnerBkg.setOnClickListener(this);

            mArticleBg.setBackgroundResource(AppResources.DrawableRes2.radius2_white_bg);

        } else {

            mTvOuter.setVisibility(GONE);
            articleForm = ((ArticleForm) feedItem.contentForm);

            mInnerBkg.setBackground(null);
            mArticleBg.setBackgroundResource(AppResources.DrawableRes2.radius2_black_a4_bg);
        }

        // Cleared first so an article with no type-1 element shows no text. Each type-1 element
        // overwrites the previous one, so only the last is shown: text elements "a" then "b" leave
        // "b".
        mText.setText("");
        for (int i = 0; i < articleForm.element.size(); i++) {
            ArticleElem elem = articleForm.element.get(i);
            if (elem.type == 1) {
                mText.setText(((TextElem) elem).text);
            }
        }

        mTitle.setText(articleForm.title);

        // innerFormStr stays null outside the forward branch, so there the inner text is emptied
        // and hidden.
        if (!TextUtils.isEmpty(innerFormStr)) {
            mTvInner.setVisibility(View.VISIBLE);
            mTvInner.setText(innerFormStr);
            mTvInner.setMovementMethod(new LinkTouchMovementMethod());
        } else {
            mTvInner.setText("");
            mTvInner.setVisibility(View.GONE);
        }

        if (articleForm.cover != null) {
            // The scale type switches to center-crop only once a bitmap arrives; the other
            // callbacks do nothing.
            imageLoader.displayImage(articleForm.cover.original, mImage, MyImageLoader.defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // Cancels any load still pending for an earlier item before clearing the image, so a
            // late bitmap cannot appear on an item that has no cover.
            imageLoader.cancelDisplayTask(mImage);
            mImage.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.textview_outer) {
            SingleMomentActivity.launch(mActivity, mFeedItem.f_feedId, mWrapper);
        } else if (v.getId() == AppResources.ViewIds.article_image || v.getId() == AppResources.ViewIds.inner_bkg) {
            // For a type-7 item, the image and the inner background open the forwarded article
            // rather than the forwarding item. The outer text above always opens the item itself.
            long feedId = (mFeedItem.f_type != 7 ? mFeedItem.f_feedId : mFeedItem.forwardFeed.f_feedId);
            SingleMomentActivity.launch(mActivity, feedId, mWrapper);
        }
    }
}
