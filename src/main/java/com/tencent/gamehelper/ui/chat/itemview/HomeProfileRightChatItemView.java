/*
 * Shows an outgoing home-profile card with role, server, home level, prosperity, sale count and
 * home name, parsed from the message's link JSON. A tap logs a report and then opens the profile.
 * updateContent and onContentClick share no state of their own, because the click works from
 * mChatItem.mMsg, not from the parsed body.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyHomeProfile;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;

import java.util.HashMap;
import java.util.Map;

public class HomeProfileRightChatItemView extends BaseRightChatItemView {

    private TextView mRoleNameTextView;
    private TextView mRoleServerTextView;
    private TextView mLevelTextView;
    private TextView mProsperityTextView;
    private TextView mShrimpTextView;
    private ImageView mShrimpImageView;
    private TextView mHomeNameTextView;

    public HomeProfileRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_home_profile_content;
    }

    @Override
    protected void initContentView() {
        CustomRoundImageView backGroundImg = findViewById(R.id.home_profile_bg);
        // The D2 dimension is read as whole pixels and used for three corners; the second corner
        // is left square.
        float radius = getResources().getDimensionPixelOffset(R.dimen.D2);
        backGroundImg.setRadius(radius, 0, radius, radius);
        mRoleNameTextView = findViewById(R.id.home_profile_role_name);
        mRoleServerTextView = findViewById(R.id.home_profile_server_name);
        mLevelTextView = findViewById(R.id.home_profile_level);
        mProsperityTextView = findViewById(R.id.home_profile_prosperity);
        mShrimpTextView = findViewById(R.id.home_profile_shrimp);
        mShrimpImageView = findViewById(R.id.home_profile_shrimp_img);
        mHomeNameTextView = findViewById(R.id.home_profile_home_name);
    }

    @Override
    protected void updateContent(MsgInfo info) {
        String linkStr = ChatUtil.getLinkStr(info.f_emojiLinks);
        // A null body leaves every view with the previous message's values, including the shrimp
        // visibility.
        IMMsgBodyHomeProfile body = JsonUtils.fromJson(linkStr, IMMsgBodyHomeProfile.class);
        if (body != null) {
            mRoleNameTextView.setText(body.roleName);
            mRoleServerTextView.setText(body.serverName);
            // Numbers are passed through String.valueOf; given an int directly, setText would
            // treat it as a resource id.
            mLevelTextView.setText(String.valueOf(body.homeLevel));
            mProsperityTextView.setText(String.valueOf(body.homeLuxuryScore));
            mShrimpTextView.setText(String.valueOf(body.homeMarineSellCnt));
            mHomeNameTextView.setText(body.homeName);
            // Only marineEnable 1 shows the sale count and its icon. Any other value hides both
            // with GONE, so they take no space.
            if (body.marineEnable == 1) {
                mShrimpImageView.setVisibility(View.VISIBLE);
                mShrimpTextView.setVisibility(View.VISIBLE);
            } else {
                mShrimpImageView.setVisibility(View.GONE);
                mShrimpTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem != null && mChatItem.mMsg != null) {
            Map<String, String> statMap = new HashMap<>();
            statMap.put("ext6", String.valueOf(mChatItem.mMsg.f_fromUserId));
            statMap.put("ext7", String.valueOf(mChatItem.mMsg.f_groupId));
            // ext9 is "1" here and "2" in the left-side view, which tells the two sides apart in
            // the report.
            statMap.put("ext9", "1");
            int pageId = ChatItemView.getPageId(mChatItem.mMsg);
            // type=1 is added only on page 106012; other pages report without a type key.
            if (pageId == 106012) {
                statMap.put("type", "1");
            }
            // The report is sent before the profile opens.
            DataReportManager.reportModuleLogData(pageId, 200304, 2, 6, 29, statMap);
            ChatUtil.openHomeProfile(mContext, mChatItem.mMsg);
        }
    }
}
