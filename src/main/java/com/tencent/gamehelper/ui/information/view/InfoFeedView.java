/*
 * Hosts a full feed item view inside an information-list row. Each updateView clears the frame,
 * inflates a new FeedItemView, adds it at full width, and initializes it with the host Activity
 * and the ContextWrapper before binding the post. setFeedWrapper replaces the default wrapper and
 * only affects views inflated after the call.
 */
package com.tencent.gamehelper.ui.information.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

public class InfoFeedView extends InfoItemView {

    FrameLayout mFrameLayout;

    /**
     * A default wrapper exists so that updateView works even when setFeedWrapper is never called.
     */
    private ContextWrapper mFeedWrapper = new ContextWrapper();

    public InfoFeedView(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_feed;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    public void initView(InfoWrapper infoWrapper) {
        super.initView(infoWrapper);
        mFrameLayout = findViewById(R.id.frame);
    }

    public void setFeedWrapper(ContextWrapper feedwrapper) {
        mFeedWrapper = feedwrapper;
    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        // Clearing first means an item with no feed data, or a context that is not an Activity,
        // leaves the row empty rather than showing the previous post.
        mFrameLayout.removeAllViews();
        if (null == item || item.info == null || item.info.feedItem == null)
            return;
        // 新建一个动态的view
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Inflated with the frame as parent only for layout parameters and not attached; it is
        // added below with match-parent width and wrap-content height.
        FeedItemView feedItemView = (FeedItemView) layoutInflater
                .inflate(R.layout.feed_item_view2, mFrameLayout, false);
        if (feedItemView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mFrameLayout.addView(feedItemView, layoutParams);
        // initView runs after addView and before updateView; the post is then bound with the two
        // flags shown.
        feedItemView.initView((Activity) getContext(), mFeedWrapper);
        feedItemView.updateView(item.info.feedItem, false, true);
    }
}
