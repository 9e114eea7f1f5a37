/*
 * Renders a feed card for a shared group chat and lets the reader join it. updateView stores the
 * bound item and takes the group info from the item itself or, for f_type 7, from its forwarded
 * item. It then fills the icon, name, owner and member count. The join listener set up in the
 * constructor reads that stored item later, so updateView must bind an item before any click.
 * initView only keeps the wrapper, whose reportPageId feeds both the join call and the click
 * report.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.view.CommonGroupIconView;

import java.util.Map;

public class GroupShareView extends SectionView<FeedItem> {

    private Context mContext;

    private FeedItem mFeedItem;

    private CommonGroupIconView mGroupIcon;

    private TextView mGroupName;

    private TextView mGroupOwnerName;

    private TextView mGroupMemberNum;

    private TextView mJoinBtn;

    private ContextWrapper mWrapper;

    public GroupShareView(Context context) {
        super(context);
        // Inflating with attachToRoot true makes this view the parent of the layout, so the
        // findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.feed_item_groupinfo, this, true);
        mContext = context;

        mGroupIcon = (CommonGroupIconView) findViewById(R.id.icon);
        mGroupName = (TextView) findViewById(R.id.group_name);
        mGroupOwnerName = (TextView) findViewById(R.id.owner_name);
        mGroupMemberNum = (TextView) findViewById(R.id.group_num);
        mJoinBtn = (TextView) findViewById(R.id.join);
        mJoinBtn.setOnClickListener((view) -> {
            // f_type 7: forwarded feed, the group info sits on the forwarded item
            FeedItem feedItem = mFeedItem.f_type == 7 ? mFeedItem.forwardFeed : mFeedItem;
            GroupShareInfo groupShareInfo = feedItem.groupShareInfo;
            if (groupShareInfo != null) {
                // When initView has not supplied a wrapper, 0 is passed as the page id to the join
                // call.
                SessionHelper.joinGroupChat(context, groupShareInfo.sessionId, 1, 1, mWrapper != null ? mWrapper.reportPageId : 0);
            } else {
                return;
            }

            // No default page id is used here. Without a wrapper, or with a page id of 0 or less,
            // the join has already happened but nothing is reported.
            if (mWrapper == null || mWrapper.reportPageId <= 0) {
                return;
            }

            // 上报
            Map<String, String> reportExt = mFeedItem.getReportExt();
            reportExt.put("type", "1");
            reportExt.put("ext1", groupShareInfo.sessionId);
            reportExt.put("ext2", "12");
            DataReportManager.reportModuleLogData(mWrapper.reportPageId, 200054, 2, 3, 35, reportExt);
        });
    }

    public GroupShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Activity mActivity, ContextWrapper wrapper) {
        mWrapper = wrapper;
    }

    @Override
    public void updateView(FeedItem feedItem, int index) {
        super.updateView(feedItem, index);
    }

    @Override
    public void updateView(FeedItem feedItem) {
        mFeedItem = feedItem;
        GroupShareInfo groupShareInfo = null;
        // For f_type 7 a missing forwardFeed yields no group info, which the check below turns
        // into a hidden card.
        if (feedItem != null && feedItem.f_type == 7) {
            groupShareInfo = feedItem.forwardFeed != null ? feedItem.forwardFeed.groupShareInfo : null;
        } else if (feedItem != null) {
            groupShareInfo = feedItem.groupShareInfo;
        }

        if (feedItem == null || groupShareInfo == null) {
            setVisibility(GONE);
            return;
        }

        // Forwarded items get the white background and all others the dark one. For example,
        // f_type 7 with group info on forwardFeed gives radius2_white_bg.
        if (feedItem.f_type == 7) {
            setBackgroundResource(R.drawable.radius2_white_bg);
        } else {
            setBackgroundResource(R.drawable.radius2_black_a4_bg);
        }

        mGroupIcon.updateView(groupShareInfo.groupPhoto);
        mGroupName.setText(groupShareInfo.groupName);
        mGroupOwnerName.setText("群主：" + groupShareInfo.groupOwnerNickName);
        mGroupMemberNum.setText("成员：" + groupShareInfo.groupMemberCount);
    }
}
