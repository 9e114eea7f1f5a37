/*
 * Lays out one comment row from four child views found by id, namely title, content, reply and
 * attachment, and drives them together. initView must run before updateView, setOnClickedDelegate
 * or any click, since it binds the children, stores the CommentWrapper and creates the
 * CommentActionManager. The wrapper's sourceType picks the children used: type 4 only the title,
 * types 3 and 5 all but the reply view, and other types all four; both updateView overloads follow
 * the same split. Row taps, long presses and menu requests from the content view's
 * CommentTouchHelper all go to popMenu.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

import java.util.Map;

public class CommentItemView extends LinearLayout {

    private CommentTitleView mTitleView;

    private CommentContentView mContentView;

    private CommentReplyView mReplyView;

    private CommentAttachView mAttachView;

    /**
     * Set through setReportSource; the attachment callback only reports when it equals 257.
     */
    private int mReportSource = 0;
    /**
     * Passed to each child's updateView, so setIsRootComment must be called before updateView to
     * take effect.
     */
    private boolean mIsRootComment = false;
    private Activity mActivity;
    private CommentWrapper mCommentWrapper;
    private CommentActionManager mActionManager;
    private CommentItem mCommentItem;
    /**
     * Created in the constructor so it exists before initView hands it to the content view; its
     * listener maps selection changes to this row's selected state and menu requests to popMenu.
     */
    private final CommentTouchHelper mTouchHelper;

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchHelper = new CommentTouchHelper();
        mTouchHelper.setCommentListener(new CommentTouchHelper.CommentTouchListener() {
            @Override
            public void changeCommentItemSelected(boolean selected) {
                CommentItemView.this.setSelected(selected);
            }

            @Override
            public void popCommentMenu() {
                popMenu();
            }
        });
    }

    public void initView(Activity activity, CommentWrapper wrapper) {
        mActivity = activity;
        mCommentWrapper = wrapper;
        mActionManager = new CommentActionManager(activity, wrapper);
        mTitleView = findViewById(R.id.comment_title);
        mContentView = findViewById(R.id.comment_content);
        mReplyView = findViewById(R.id.comment_reply);
        mAttachView = findViewById(R.id.comment_attach);
        mAttachView.setCommentCallback(new SimpleInputComponent.InputComponentCallback() {
            @Override
            public void callback(Object... args) {
                // Reporting needs the feed to be found in FeedManager, otherwise nothing is sent;
                // the comment's extLink adds emoji parameters only when a comment has been bound.
                if (mReportSource == 257) {
                    FeedItem feedItem = FeedManager.getInstance().getItemById(mCommentWrapper.feedId);
                    if (feedItem != null) {
                        Map map = DataReportManager.getCommonParam(null, "2", null, null, null);
                        if (mCommentItem != null) {
                            Map commandMap = EmojiUtil.getCommandEmojiReport(mCommentItem.extLink);
                            map.putAll(commandMap);
                        }
                        DataReportManager.reportModuleLogData(103007, 200279,
                                2, 3, 22, feedItem.getReportExt(), map);
                    }
                }
            }
        });
        final int sourceType = wrapper.sourceType;
        // Type 4 initialises only the title and hides the other three; both updateView overloads
        // skip those children for the same type.
        if (sourceType == 4) {
            mTitleView.initView(activity, wrapper);
            mContentView.setVisibility(GONE);
            mReplyView.setVisibility(GONE);
            mAttachView.setVisibility(GONE);
        } else if (sourceType == 3 || sourceType == 5) {
            mTitleView.initView(activity, wrapper);
            mContentView.initView(activity, wrapper);
            mReplyView.setVisibility(GONE);
            mAttachView.initView(activity, wrapper);
        } else {
            mTitleView.initView(activity, wrapper);
            mContentView.initView(activity, wrapper);
            mReplyView.initView(activity, wrapper);
            mAttachView.initView(activity, wrapper);
        }
        // Runs for every type, including type 4 where the content view is hidden and not
        // initialised.
        mContentView.setCommentListener(mTouchHelper);
        setOnClickListener(view -> popMenu());
        // Returning true consumes the long press so the row's click listener does not also call
        // popMenu.
        setOnLongClickListener(view -> {
                    popMenu();
                    return true;
                }
        );
    }

    /**
     * Forwards isColumn to the content view, which remembers it for later calls to the
     * one-argument overload below.
     */
    public void updateView(CommentItem content, boolean isColumn) {
        mCommentItem = content;
        final int sourceType = mCommentWrapper.sourceType;
        if (sourceType == 4) {
            mTitleView.updateView(content, mIsRootComment);
        } else if (sourceType == 3 || sourceType == 5) {
            mTitleView.updateView(content, mIsRootComment);
            mContentView.updateView(content, mIsRootComment, isColumn);
            mAttachView.updateView(content, mIsRootComment);
        } else {
            mTitleView.updateView(content, mIsRootComment);
            mContentView.updateView(content, mIsRootComment, isColumn);
            mReplyView.updateView(content, mIsRootComment);
            mAttachView.updateView(content, mIsRootComment);
        }
    }

    /**
     * Reads mCommentWrapper, so it throws if initView has not run.
     */
    public void updateView(CommentItem commentItem) {
        mCommentItem = commentItem;
        final int sourceType = mCommentWrapper.sourceType;
        if (sourceType == 4) {
            mTitleView.updateView(commentItem, mIsRootComment);
        } else if (sourceType == 3 || sourceType == 5) {
            mTitleView.updateView(commentItem, mIsRootComment);
            mContentView.updateView(commentItem, mIsRootComment);
            mAttachView.updateView(commentItem, mIsRootComment);
        } else {
            mTitleView.updateView(commentItem, mIsRootComment);
            mContentView.updateView(commentItem, mIsRootComment);
            mReplyView.updateView(commentItem, mIsRootComment);
            mAttachView.updateView(commentItem, mIsRootComment);
        }
    }

    public void setReportSource(int reportSource) {
        this.mReportSource = reportSource;
    }

    public void setIsRootComment(boolean isRootComment) {
        this.mIsRootComment = isRootComment;
    }

    public void setOnClickedDelegate(Callback2<Integer> callback) {
        // mContentView is bound in initView, so calling this earlier throws.
        mContentView.setOnClickedDelegate(callback);
    }

    public void playFlashAnimation() {
        // Fades from an opaque pale colour to the same colour with zero alpha. With a 100 ms
        // delay, 700 ms per run and one repeat, the flash plays twice and ends about 1500 ms after
        // start.
        final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                Color.parseColor("#fff8e5"),
                Color.parseColor("#00fff8e5"));
        animator.setStartDelay(100);
        animator.setDuration(700);
        animator.setRepeatCount(1);
        final View view = this;
        // Captured before the animation replaces the background with plain colours, so it can be
        // restored at the end; a view with no background keeps the final transparent colour.
        final Drawable bg = view.getBackground();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((int)animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bg != null) {
                    view.setBackground(bg);
                }
            }
        });
        animator.start();
    }

    private void popMenu() {
        // Types 3 and 4 never show the action menu; type 3 instead opens the single-moment page
        // when a comment is bound. A missing manager or comment also returns early.
        if (mActionManager == null || mCommentItem == null || mCommentWrapper.sourceType == 3 || mCommentWrapper.sourceType ==4) {
            if (mCommentItem != null && mCommentWrapper.sourceType == 3) {
                SingleMomentActivity.launch(mActivity, mCommentWrapper.scene, mCommentItem.feedId, 103007);
            }
            return;
        }
        // Passes the content view's last built text along with the comment and the root flag.
        mActionManager.show(mCommentItem, mIsRootComment, mContentView.getDisplayContent());
    }
}
