/*
 * Composes one comment row from four sub-views (title, content, replies and action row) found in
 * its inflated layout, and can flash its background. initView must run first: it looks up the
 * sub-views and hands each the wrapper, and only then can updateView bind a comment to all of
 * them. Content taps, long presses and the touch helper's menu request all lead to onContentClick,
 * which reports the comment and its content text to the wrapper's comment callback. With
 * sourceType 1003 the reply section is hidden and never bound.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.moment2.comment.CommentTouchHelper;

public class CommentViewItem extends LinearLayout implements View.OnClickListener {
    private CommentWrapperV2 mWrapper;
    private final int mBackGroundDrawable = R.drawable.comment_item_background;

    private CommentTitleView mTitleView;
    private CommentContentView mContentView;
    private CommentReplyView mReplyView;
    private CommentOperaView mOperaView;

    private Comment mComment;
    private int mBlingCount = 0;

    private final int MAX_BLING_TIME = 6;
    private final int BLING_TIMER = 150;
    /**
     * Each run advances mBlingCount and alternates the background: odd counts paint the highlight
     * colour and even counts restore the drawable. Counts 1 to 6 give colour, drawable, colour,
     * drawable, colour, drawable, one step every 150 ms. At 6, stopBlingBling resets the count.
     * The comment's bling flag is cleared on the first run.
     */
    private final Runnable mBlingRunnable = new Runnable() {

        @Override
        public void run() {
            if (mComment != null) {
                if (mComment.bling) {
                    mComment.bling = false;
                }
            }
            // 避免出现多次的开启bling bling
            MainLooper.getInstance().removeCallbacks(mBlingRunnable);

            mBlingCount += 1;

            if (mBlingCount % 2 == 0) {
                setBackgroundResource(mBackGroundDrawable);
            } else {
                setBackgroundColor(0xFFFFFBF2);
            }
            if (mBlingCount < MAX_BLING_TIME) {
                MainLooper.getInstance().postDelayed(mBlingRunnable, BLING_TIMER);
            } else {
                stopBlingBling();
            }
        }
    };

    public CommentViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mTouchHelper is declared below, but field initialisers run before the constructor body,
        // so it is already set here.
        mTouchHelper.setCommentListener(new CommentTouchHelper.CommentTouchListener() {
            @Override
            public void changeCommentItemSelected(boolean selected) {
                setSelected(selected);
            }

            @Override
            public void popCommentMenu() {
                onContentClick();
            }
        });
    }

    public void blingbling() {
        // Stopping first resets the count to 0 and drops a pending run, so a repeated call
        // restarts the flash instead of stacking two sequences.
        stopBlingBling();
        MainLooper.getInstance().postDelayed(mBlingRunnable, BLING_TIMER);
    }

    private final CommentTouchHelper mTouchHelper = new CommentTouchHelper();

    public void initView(CommentWrapperV2 wrapper, boolean pressable) {
        mWrapper = wrapper;
        mTitleView = findViewById(R.id.comment_title_view);
        mContentView = (CommentContentView) findViewById(R.id.comment_content_view);
        mReplyView = (CommentReplyView) findViewById(R.id.comment_reply_view);
        mOperaView = (CommentOperaView) findViewById(R.id.comment_opera_view);

        mTitleView.initView(wrapper);
        mContentView.initView(wrapper);

        // A null wrapper also hides the reply section.
        if (mWrapper != null && mWrapper.sourceType != 1003) {
            mReplyView.setVisibility(VISIBLE);
            mReplyView.initView(wrapper);
        } else {
            mReplyView.setVisibility(GONE);
        }

        mOperaView.initView(wrapper);

        mContentView.initClickListener(pressable);
        mContentView.setCommentListener(mTouchHelper);

        if (pressable) {
            this.setOnClickListener(this);
            // Returning true consumes the long press, so no click follows it.
            this.setOnLongClickListener((v)->{
                onContentClick();
                return true;
            });
        }
    }

    @Override
    public void onClick(View v) {
        onContentClick();
    }

    public void onContentClick() {

        if (mWrapper != null) {
            if (mWrapper.mCommentCallback != null) {
                mWrapper.mCommentCallback.onContentClick(mComment, mContentView.getContent());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runnable is posted to a shared main-thread handler; without this it would keep
        // recolouring a detached view until its count ran out.
        stopBlingBling();
    }

    public void stopBlingBling() {
        MainLooper.getInstance().removeCallbacks(mBlingRunnable);
        setBackgroundResource(mBackGroundDrawable);
        mBlingCount = 0;
    }

    public void updateView(Comment comment) {
        this.mComment = comment;
        mTitleView.updateView(comment);
        mContentView.updateView(comment);
        if (mWrapper != null && mWrapper.sourceType != 1003) {
            mReplyView.updateView(comment);
        }
        mOperaView.updateView(comment);
        // Binding cancels any flash left over from a previous comment on a recycled row, so
        // blingbling must be called after updateView to take effect.
        stopBlingBling();
    }
}
