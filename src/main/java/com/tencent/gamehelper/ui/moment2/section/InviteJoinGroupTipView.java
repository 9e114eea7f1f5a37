/*
 * Shows a tap-to-join tip for the gossip group chat of a feed item. updateView stores the item and
 * re-applies visibility from the wrapper. The root click handler then joins the item's
 * gossipGroupSessionId and reports the tap. updateVisible reads the wrapper without a null check,
 * so initView must run before updateView.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import java.util.Map;

public class InviteJoinGroupTipView extends SectionView<FeedItem> {

    private FeedItem mFeedItem;

    private View mTipRootContainer;

    private ContextWrapper mWrapper;

    public InviteJoinGroupTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_item_join_group_tip, this, true);
        mTipRootContainer = findViewById(R.id.root_tip);

        mTipRootContainer.setOnClickListener((view) -> {
            // Clicks rely on mFeedItem set by updateView. The join receives page id 0 when there
            // is no wrapper, while the report below falls back to its own default.
            SessionHelper.joinGroupChat(context, mFeedItem.gossipGroupSessionId, 2, 1, mWrapper != null ? mWrapper.reportPageId : 0);

            // default page id when the wrapper carries none
            int reportPageId = 103001;
            if (mWrapper != null && mWrapper.reportPageId > 0) {
                reportPageId = mWrapper.reportPageId;
            }
            Map<String, String> reportExt = mFeedItem.getReportExt();
            reportExt.put("type", "2");
            reportExt.put("ext1", mFeedItem.gossipGroupSessionId);
            reportExt.put("ext2", "12");
            DataReportManager.reportModuleLogData(reportPageId, 200054, 2, 3, 35, reportExt);
        });
    }

    @Override
    public void initView(Activity mActivity, ContextWrapper wrapper) {
        mWrapper = wrapper;
        updateVisible();
    }


    private void updateVisible() {
        // sourceType 3 hides the tip and any other source shows it. InviteJoinInGroupView applies
        // the opposite rule to the same field.
        if (mWrapper.sourceType == 3) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateView(FeedItem feedItem) {
        // The index passed here is ignored by the overload below, which only stores the item.
        updateView(feedItem, 1);
        updateVisible();
    }

    @Override
    public void updateView(FeedItem feedItem, int index) {
        mFeedItem = feedItem;
    }
}
