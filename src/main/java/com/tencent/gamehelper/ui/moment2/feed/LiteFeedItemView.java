/*
 * A compact feed row that shows a title and optional pinned and essence flag cards, and opens the
 * feed's detail screen when tapped. Each constructor inflates the same layout into the view and
 * wires the click. The feed id must be set through setFeedId before a tap, since the click handler
 * reads it at that time.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;

public class LiteFeedItemView extends FrameLayout {

    private CardView mTopFlagView = null;
    private CardView mEssenceFlagView = null;
    private TextView mFeedTitleView = null;

    /**
     * Stays 0 until setFeedId is called, and a tap before that passes 0 as the feed id.
     */
    private long mFeedId = 0;

    public LiteFeedItemView(Context context) {
        super(context);
        init();
    }

    public LiteFeedItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiteFeedItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is attached to this view, so its children become the view's own children and
        // findViewById finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_lite_feed_item, this, true);
        mTopFlagView = findViewById(R.id.top_flag_view);
        mEssenceFlagView = findViewById(R.id.essence_flag_view);
        mFeedTitleView = findViewById(R.id.feed_title_view);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the tap happens, so a later setFeedId changes which feed
                // opens.
                SingleMomentActivity.launch(getContext(), 0, mFeedId, 102010);
            }
        });
    }

    public void setFeedId(long feedId) {
        mFeedId = feedId;
    }

    /**
     * The null checks in these setters cover a layout without the expected child ids, in which
     * case the call does nothing.
     */
    public void setFeedTitle(@Nullable CharSequence title) {
        if (mFeedTitleView == null) {
            return;
        }
        mFeedTitleView.setText(title);
    }

    public void showEssenceFlagView(boolean isShow) {
        if (mEssenceFlagView == null) {
            return;
        }
        mEssenceFlagView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showTopFlag(boolean isShow) {
        if (mTopFlagView == null) {
            return;
        }
        mTopFlagView.setVisibility(isShow ? VISIBLE : GONE);
    }
}
