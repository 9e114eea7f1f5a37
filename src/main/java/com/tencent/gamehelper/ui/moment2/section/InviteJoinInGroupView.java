/*
 * Shows a card that invites the reader into a feed item's gossip group chat, with the group photo,
 * name and member count and a join button. initView sets the first visibility from the wrapper's
 * sourceType. updateView fills the card from gossipGroupInfo, or hides it when that is missing.
 * The button listener reads the stored item to join the group and report the tap.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.Map;

public class InviteJoinInGroupView extends SectionView<FeedItem> {

    private FeedItem mFeedItem;

    private Context mContext;

    private ImageView mGroupIcon;

    private TextView mGroupNameText;

    private TextView mGroupDescText;

    private TextView mJoinBtn;

    private ContextWrapper mWrapper;

    public InviteJoinInGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_item_join_group, this, true);
        // The context is kept for the Glide image load in updateView.
        mContext = context;

        mGroupIcon = (ImageView) findViewById(R.id.group_icon);
        mGroupNameText = (TextView) findViewById(R.id.group_name);
        mGroupDescText = (TextView) findViewById(R.id.group_desc);
        mJoinBtn = (TextView) findViewById(R.id.btn_join);

        mJoinBtn.setOnClickListener((view) -> {
            // This follows the same join-and-report flow as the tip view, but the report falls
            // back to page 103004 instead of 103001. With no wrapper, the join itself gets page id
            // 0.
            SessionHelper.joinGroupChat(context, mFeedItem.gossipGroupSessionId, 2, 1, mWrapper != null ? mWrapper.reportPageId : 0);

            // default page id when the wrapper carries none
            int reportPageId = 103004;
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
        // Visibility is chosen per initView. updateView hides the card without group info and
        // shows it again for sourceType 3 when group info is present.
        if (mWrapper.sourceType == 3) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The FeedElem argument is not read; this overload only binds the item with index 1.
     */
    public void updateView(FeedItem feedItem, FeedElem feedElem) {
        updateView(feedItem, 1);
    }

    @Override
    public void updateView(FeedItem feedItem) {
        mFeedItem = feedItem;
        updateView(feedItem, 1);
    }

    @Override
    public void updateView(FeedItem feedItem, int index) {
        mFeedItem = feedItem;
        // A null item, or one without gossipGroupInfo, hides the card even for sourceType 3 and
        // returns before any child view is touched.
        if (feedItem == null || feedItem.gossipGroupInfo == null) {
            setVisibility(GONE);
            return;
        }
        // Only sourceType 3 is turned back to visible. For other sources the card keeps the GONE
        // state that initView or an earlier hide left.
        if (mWrapper != null && mWrapper.sourceType == 3) {
            setVisibility(VISIBLE);
        }
        GlideUtil.with(mContext)
                .load(feedItem.gossipGroupInfo.groupPhotoUrl)
                .apply(OptionsUtil.sAvatarGroupOptions)
                .into(mGroupIcon);
        mGroupNameText.setText(feedItem.gossipGroupInfo.groupName);
        mGroupDescText.setText("楼主已开启群聊，" + feedItem.gossipGroupInfo.groupMemberCnt + "人等你一起吃瓜");
    }
}
