/*
 * Navigation bar over a single feed's forward, comment and like lists, with hot and new sort tags
 * for comments. initView must run after the layout is inflated, because it looks up the child
 * views; it wires clicks, highlights the hot tag and styles the starting tab. Tab clicks go
 * straight to FeedSingleNavListener as feed types 12, 10 and 11. Sort clicks go through
 * EventCenter as ON_MOMENT_COMMENT_STATE_CHANGE, so every attached bar restyles its tags and calls
 * its sort listener. updateView fills in the counts.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.TagTextUtil;

public class FeedSingleNavView extends ConstraintLayout implements View.OnClickListener, IEventHandler {

    /**
     * Sort values posted with ON_MOMENT_COMMENT_STATE_CHANGE and handed to
     * FeedSingleNavSortListener.
     */
    public static int SORT_BY_TIME = 1;
    public static int SORT_BY_HOT = 2;
    protected TextView mTvForward;
    protected TextView mTvComment;
    protected TextView mTvLike;
    protected ViewGroup mTagContainer;
    private boolean isFromContestCircle = false;
    // 导航tab
    private int mCurrentType;
    private FeedSingleNavListener mListener;
    private FeedSingleNavSortListener mSortListener;
    private Context mContext;
    private FeedItem mFeedItem;

    public FeedSingleNavView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
    }

    public void initView(FeedSingleNavListener listener, FeedSingleNavSortListener sortListener, int type) {
        mListener = listener;
        mSortListener = sortListener;
        mTvForward = findViewById(R.id.forward_tab_btn);
        mTvComment = findViewById(R.id.comment_tab_btn);
        mTvLike = findViewById(R.id.like_tab_btn);
        mTagContainer = findViewById(R.id.all_tag_container);
        mTvForward.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
        findViewById(R.id.hot_tag).setOnClickListener(this);
        findViewById(R.id.new_tag).setOnClickListener(this);
        // Starts with the hot tag highlighted. This only restyles the tags and does not notify the
        // sort listener.
        updateTagSelect(SORT_BY_HOT);
        // 设置默认tab
        initNav(type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bar is registered only while attached and removed in onDetachedFromWindow, so a
        // detached bar receives no sort events.
        EventCenter.getInstance().regEventProc(EventId.ON_MOMENT_COMMENT_STATE_CHANGE, this);
    }

    private void initNav(int itemType) {
        mCurrentType = itemType;
        int id = 0;
        // Types 12, 10 and 11 select the forward, comment and like tab. Any other type is still
        // stored in mCurrentType but leaves every tab unstyled.
        if (itemType == 12) {
            id = R.id.forward_tab_btn;
        } else if (itemType == 10) {
            id = R.id.comment_tab_btn;
        } else if (itemType == 11) {
            id = R.id.like_tab_btn;
        }
        // 设置默认选中
        if (id == 0) {
            return;
        }
        switchNavStyle(id);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.forward_tab_btn) {
            loadNavPage(12);
            // Forward and like clicks also report a log entry that carries the report ext of the
            // feed item passed to updateView.
            DataReportManager.reportModuleLogData(103004, 200117, 2, 3, 33, mFeedItem.getReportExt());
        } else if (vid == R.id.comment_tab_btn) {
            loadNavPage(10);
        } else if (vid == R.id.like_tab_btn) {
            loadNavPage(11);
            DataReportManager.reportModuleLogData(103004, 200118, 2, 3, 33, mFeedItem.getReportExt());
        } else if (vid == R.id.hot_tag) {
            // Sort tags change no state here. The posted event comes back through eventProc to
            // this bar and to any other registered bar.
            EventCenter.getInstance().postEvent(EventId.ON_MOMENT_COMMENT_STATE_CHANGE, FeedSingleNavView.SORT_BY_HOT);
        } else if (vid == R.id.new_tag) {
            EventCenter.getInstance().postEvent(EventId.ON_MOMENT_COMMENT_STATE_CHANGE, FeedSingleNavView.SORT_BY_TIME);
        }

    }

    private void loadNavPage(int feedItemType) {
        if (mListener == null) {
            return;
        }
        mListener.onLoadPage(feedItemType);
    }

    private void changeSortType(int sortType) {
        if (mSortListener == null) {
            return;
        }
        mSortListener.onChangeSortType(sortType);
    }

    private void switchNavStyle(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            Object tag = view.getTag();
            // Only direct children whose tag equals the string "tab" are treated as tabs, and each
            // of them must be a TextView for the cast.
            if (tag == null || !tag.equals("tab")) {
                continue;
            }
            TextView tabView = (TextView) view;
            if (tabView.getId() == tabId) {
                tabView.setSelected(true);
                tabView.setTextAppearance(getContext(), R.style.T16B);
                tabView.setTypeface(tabView.getTypeface(), Typeface.BOLD);
            } else {
                tabView.setSelected(false);
                tabView.setTextAppearance(getContext(), R.style.T16R);
                tabView.setTypeface(Typeface.create(tabView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                // The grey colour is set after setTextAppearance because the appearance style also
                // sets a text colour, which would otherwise apply.
                tabView.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregEventProc(EventId.ON_MOMENT_COMMENT_STATE_CHANGE, this);
    }

    @Override
    public void eventProc(EventId eventId, Object argv) {
        if (eventId != EventId.ON_MOMENT_COMMENT_STATE_CHANGE) {
            return;
        }
        // The work is posted to the UI thread because it touches views, and argv must be an
        // Integer sort value. Only a switch to time order is reported, and only once a feed item
        // is set.
        MainLooper.runOnUiThread(() -> {
            int sort = (Integer) argv;
            updateTagSelect(sort);
            changeSortType(sort);
            if (sort == SORT_BY_TIME) {
                if(mFeedItem != null) {
                    DataReportManager.reportModuleLogData(103004, 200119, 2, 3, 33,mFeedItem.getReportExt());
                }
            }
        });
    }

    public void updateView(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        mFeedItem = feedItem;
        // Each label is the resource string, a space, then the count text from the feed item.
        mTvForward.setText(mContext.getResources().getString(R.string.moment_forward) + " " + mFeedItem.getMomentForwardText());
        mTvComment.setText(mContext.getResources().getString(R.string.moment_comment) + " " + mFeedItem.getMomentCommentText());
        mTvLike.setText(mContext.getResources().getString(R.string.moment_like) + " " + mFeedItem.getMomentLikeText());
        boolean zeroComment = mFeedItem.getMomentCommentText().equals("0");
        // The sort tags show only when the comment tab is current (type 10) and the comment count
        // text is not "0". On the forward or like tab they stay hidden whatever the count.
        mTagContainer.setVisibility((zeroComment || mCurrentType != 10) ? View.GONE : View.VISIBLE);
    }

    public void updateTagSelect(int sort) {
        TextView hotTag = findViewById(R.id.hot_tag);
        TextView newTag = findViewById(R.id.new_tag);
        // A sort value other than SORT_BY_HOT or SORT_BY_TIME leaves both tags unhighlighted.
        TagTextUtil.setTagTextStyle(hotTag, sort == SORT_BY_HOT);
        TagTextUtil.setTagTextStyle(newTag, sort == SORT_BY_TIME);
    }

    public void setIsFromContestCircle(boolean isFromContestCircle) {
        this.isFromContestCircle = isFromContestCircle;
    }
}
