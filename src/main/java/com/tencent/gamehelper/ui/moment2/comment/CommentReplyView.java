/*
 * Shows up to two replies under a comment, with a "more" line that can open the full reply thread.
 * `initView` must run before `updateView`. It builds a chain of helpers from the wrapper: a
 * `DialogHelper`, then a `TouchSpanCreator`, then a `CommentHelper`. `updateView` passes each
 * reply through that chain to build styled, clickable text. A tap on the row or on either reply
 * line opens the thread of the root comment, and a report is logged when the feed is cached.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.CommentHelper;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.view.EllipsizeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复
 */
public class CommentReplyView extends CommentSectionView<CommentItem> implements View.OnClickListener {
    ViewGroup mVgContainer;
    EllipsizeTextView mFirstReply;
    EllipsizeTextView mSecondReply;
    TextView mTvMore;
    TextView mTvComment;
    /**
     * These three helpers are created only in `initView`. `updateView` calls `mCommentHelper`, so
     * binding before `initView` has no helper to render with.
     */
    private DialogHelper mDialogHelper;
    private TouchSpanCreator mSpanCreator;
    private CommentHelper mCommentHelper;
    private CommentItem mCommentItem;

    private boolean mIsRoot = false;

    public CommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_comment_reply_view, this, true);
        mVgContainer = findViewById(R.id.comment_container);
        mFirstReply = findViewById(R.id.first_reply);
        mSecondReply = findViewById(R.id.second_reply);
        mTvMore = findViewById(R.id.comment_more);

        // The whole row and both reply lines share one click handler, so a tap anywhere opens the
        // thread. Clickable spans inside the text get their own touches through the
        // `LinkMovementMethod` set during binding.
        setOnClickListener(this);
        mFirstReply.setOnClickListener(this);
        mSecondReply.setOnClickListener(this);
    }

    @Override
    public void initView(Activity activity, CommentWrapper commentWrapper) {
        super.initView(activity, commentWrapper);
        // The order matters: the span creator needs the dialog helper, and the comment helper
        // needs the span creator.
        mDialogHelper = new DialogHelper(mCommentWrapper);
        // In column mode, the wrapper's theme colours are copied into a `ContextWrapper` so the
        // spans use the column palette. Other modes use the span creator's own defaults.
        if (mCommentWrapper.isColumn) {
            ContextWrapper contextWrapper = new ContextWrapper();
            contextWrapper.isColumn = commentWrapper.isColumn;
            contextWrapper.linkColor = commentWrapper.linkColor;
            contextWrapper.smallTextColor = commentWrapper.smallTextColor;
            contextWrapper.smallIconColor = commentWrapper.smallIconColor;
            contextWrapper.textColor = commentWrapper.textColor;
            mSpanCreator = new TouchSpanCreator(activity, mCommentWrapper, mDialogHelper,contextWrapper);
        } else {
            mSpanCreator = new TouchSpanCreator(activity, mCommentWrapper, mDialogHelper);
        }
        mCommentHelper = new CommentHelper(activity, mSpanCreator);
    }

    @Override
    public void onClick(View v) {
        if (mCommentItem == null) {
            return;
        }
        // A reply opens its root's thread, and a top-level comment opens its own. For example,
        // rootCommentId 42 opens thread 42, while rootCommentId 0 with commentId 7 opens thread 7.
        CommentActionHelper.INSTANCE.onCommentMoreReplyClick(mCommentWrapper, mCommentItem.rootCommentId != 0 ? mCommentItem.rootCommentId : mCommentItem.commentId);
        FeedItem item = FeedManager.getInstance().getItemById(mCommentWrapper.feedId);
        // The report is sent only when `FeedManager` already holds the feed; otherwise the tap is
        // not logged.
        if (item != null) {
            DataReportManager.reportModuleLogData(103004, 200171, 2, 3, 33, item.getReportExt());
        }
    }

    /**
     * Records the root flag before the shared binding runs.
     */
    public void updateView(CommentItem commentItem, boolean isRootItem) {
        mIsRoot = isRootItem;
        updateView(commentItem);
    }

    @Override
    public void updateView(CommentItem commentItem) {
        mCommentItem = commentItem;
        List<CommentItem> replyList = commentItem.replyList;

        // An empty reply list hides the whole section. The column styling below still runs.
        if (replyList.size() > 0) {
            setVisibility(View.VISIBLE);
            boolean isBottomVisible = true;

            // replyTotal is a string. When it is not a whole number, the count text is left as it
            // was and "more" stays visible.
            if (DataUtil.isWholeNumber(commentItem.replyTotal)) {
                long replyCount = DataUtil.optLong(commentItem.replyTotal);
                mTvMore.setText(String.format("共%s条回复", replyCount));

                // 所有回复都已展示时隐藏"更多"
                if (replyCount <= replyList.size() && replyCount <= 2) {
                    isBottomVisible = false;
                }
            }
            if (isBottomVisible) {
                mTvMore.setVisibility(VISIBLE);
            } else {
                mTvMore.setVisibility(GONE);
            }

            // Both lines are reset first, so a comment with one reply does not keep a second line
            // from an earlier `updateView` call.
            mFirstReply.setVisibility(GONE);
            mSecondReply.setVisibility(GONE);

            if (replyList.size() >= 1) {
                // A one-element list is passed so each reply renders into its own
                // `EllipsizeTextView` rather than one joined block.
                List<CommentItem> firstReply = new ArrayList<>();
                firstReply.add(commentItem.replyList.get(0));
                SpannableStringBuilder firstReplyBuilder = mCommentHelper.addCommentToTextView(
                        firstReply, false, false, 0, mCommentWrapper);
                mFirstReply.setVisibility(VISIBLE);
                mFirstReply.setText(firstReplyBuilder);
                // Without a `LinkMovementMethod`, the clickable spans built by the span creator
                // would not receive taps.
                mFirstReply.setMovementMethod(new LinkMovementMethod());
                // The text listener only logs a report event; it does not change the view.
                mFirstReply.setTextListner(new EllipsizeTextView.ITextListener() {
                    @Override
                    public void onExtralLongClick() {
                        DataReportManager.reportModuleLogData(103004, 200301, 2, 3, 33, null);
                    }
                });
            }

            if (replyList.size() >= 2) {
                List<CommentItem> secondReply = new ArrayList<>();
                secondReply.add(commentItem.replyList.get(1));
                SpannableStringBuilder secondReplyBuilder = mCommentHelper.addCommentToTextView(
                        secondReply, false, false, 0, mCommentWrapper);
                mSecondReply.setVisibility(VISIBLE);
                mSecondReply.setText(secondReplyBuilder);
                mSecondReply.setMovementMethod(new LinkMovementMethod());
                mSecondReply.setTextListner(new EllipsizeTextView.ITextListener() {
                    @Override
                    public void onExtralLongClick() {
                        DataReportManager.reportModuleLogData(103004, 200301, 2, 3, 33, null);
                    }
                });
            }

        } else {
            setVisibility(GONE);
        }
        // Column colours are applied on every bind, even when the section is hidden. The wrapper's
        // colour strings must be parseable by `Color.parseColor`, which throws
        // `IllegalArgumentException` otherwise.
        if (mCommentWrapper.isColumn) {
            mVgContainer.setBackgroundResource(R.drawable.radius2_black_a6_bg);
            mTvMore.setTextColor(Color.parseColor(mCommentWrapper.smallTextColor));
            mFirstReply.setTextColor(Color.parseColor(mCommentWrapper.textColor));
            mSecondReply.setTextColor(Color.parseColor(mCommentWrapper.textColor));
        }

    }
}
