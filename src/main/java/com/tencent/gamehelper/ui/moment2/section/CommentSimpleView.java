/*
 * Shows a short comment preview under a feed item. initView builds a CommentWrapper from the
 * context wrapper's page, scene, tag and source settings, then stacks a dialog helper, a span
 * creator and a comment helper on it, so it must run before any updateView. updateView hides the
 * view when the item has no comments. Otherwise it points the wrapper at the item and, for mask 1
 * or 3, renders the comments as clickable spans.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.CommentHelper;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;

/**
 * 评论组件
 */
public class CommentSimpleView extends SectionView<FeedItem> implements View.OnClickListener{

    private CommentHelper mCommentHelper;
    private DialogHelper mDialogHelper;
    private TouchSpanCreator mSpanCreator;
    private FeedItem mFeedItem;

    private ContextWrapper mWrapper;
    private Context mContext;

    protected CommentWrapper mCommentWrapper;

    TextView mTvComment;

    public CommentSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_comment_simple_view2, this, true);
        mTvComment =  findViewById(R.id.feed_comment_content);

        mContext = context;
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        // mActivity is not declared in this class, so it is inherited from SectionView and set
        // here directly.
        mActivity = activity;
        mWrapper = wrapper;

        mCommentWrapper = new CommentWrapper();
        mCommentWrapper.reportPageId = wrapper.reportPageId;
        mCommentWrapper.init(2);
        // Comment actions reuse the feed's listener and identifiers taken from the context
        // wrapper.
        mCommentWrapper.commentListener = mWrapper.commentListener;
        mCommentWrapper.sourcePageId = mWrapper.sourcePageId;
        mCommentWrapper.scene = mWrapper.scene;
        mCommentWrapper.tagid = mWrapper.tagid;
        mCommentWrapper.feedSourceType = mWrapper.sourceType;

        mDialogHelper = new DialogHelper(mCommentWrapper);
        mSpanCreator = new TouchSpanCreator(mContext, mCommentWrapper, mDialogHelper, mWrapper);
        mCommentHelper = new CommentHelper(mContext, mSpanCreator);
    }

    public void updateCommentView(FeedItem feedItem) {
        // When sourceType is 3, the current comment text is left as it was, not cleared.
        if (mWrapper.sourceType == 3) return;

        // An empty list clears the text, so a recycled view shows no stale comments.
        if (feedItem.commentItems.size() > 0) {
            SpannableStringBuilder ssb = mCommentHelper.addCommentToTextView(feedItem.commentItems, true, true, 40, mCommentWrapper);
            mTvComment.setText(ssb);
            mTvComment.setMovementMethod(new LinkTouchMovementMethod());
        } else {
            mTvComment.setText("");
        }
    }

    @Override
    public void updateView(FeedItem item) {
        // The single-argument form uses mask 1, which includes rendering the comment text.
        updateView(item, 1);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateView(FeedItem feedItem, int mask) {
        mFeedItem = feedItem;

        // No comments collapses the view and clears the text, so a recycled row shows nothing old.
        // commentItems must be non-null.
        if (mFeedItem.commentItems.size() == 0) {
            setVisibility(View.GONE);
            mTvComment.setText("");
            return;
        }

        setVisibility(View.VISIBLE);
        mCommentWrapper.mFeedItem = feedItem;
        // The wrapper gets the feed and user ids before rendering, so spans built from it act on
        // this item.
        mCommentWrapper.update(feedItem.f_feedId, feedItem.f_userId);
        // Any other mask value only rebinds the wrapper and keeps the existing text.
        if (mask == 1 || mask == 3) {
            // 显示评论
            updateCommentView(feedItem);
        }
    }
}
