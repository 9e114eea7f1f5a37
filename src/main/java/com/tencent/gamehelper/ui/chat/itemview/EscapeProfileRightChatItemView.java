/*
 * Renders the sender's own profile card from the message's link JSON, filling the name, server,
 * rank, season and revenue views; this card has no friend button. A tap opens the current
 * account's record home and logs a visit report.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeProfile;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人档案
 */
public class EscapeProfileRightChatItemView extends BaseRightChatItemView {

    private TextView mRoleNameTextView;
    private TextView mRoleServerTextView;
    private ImageView mRankImageView;
    private TextView mRankTextView;
    private TextView mMatchCountTextView;
    private TextView mSeasonKDTextView;
    private TextView mTotalRevenueTextView;

    public EscapeProfileRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_escape_profile_content;
    }

    @Override
    protected void initContentView() {
        mRoleNameTextView = findViewById(R.id.profile_role_name);
        mRoleServerTextView = findViewById(R.id.profile_role_server);
        mRankImageView = findViewById(R.id.profile_rank_img);
        mRankTextView = findViewById(R.id.profile_rank_text);
        mMatchCountTextView = findViewById(R.id.profile_season_match_count);
        mSeasonKDTextView = findViewById(R.id.profile_season_kd);
        mTotalRevenueTextView = findViewById(R.id.profile_total_revenue);
    }

    private void reportVisit(MsgInfo msgInfo) {
        // Starts from an empty map, so the report carries only type 2 and no friend-type fields.
        // Group id 0 selects module 106012, and any other group id selects 106013.
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        DataReportManager.reportModuleLogData(msgInfo.f_groupId == 0L ? 106012 : 106013, 200303, 2, 6, 33,
                map);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        IMMsgBodyEscapeProfile profile = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyEscapeProfile.class);
        // On a failed parse no view is changed, so the card keeps what the previous bind set.
        if (profile == null) return;
        mRoleNameTextView.setText(profile.roleName);
        // Joins the server and area names directly; for example "S1" and "East" give "S1East".
        mRoleServerTextView.setText(String.format("%s%s", profile.serverName, profile.areaName));
        GlideUtil.with(mContext).load(profile.divUrl).into(mRankImageView);
        mRankTextView.setText(profile.divName);
        // Formatting of the match count and revenue is left to the shared helpers, called with the
        // same arguments as on the received card.
        mMatchCountTextView.setText(TGTUtils.num2String(profile.seasonTotalMatchCount, 2));
        mSeasonKDTextView.setText(profile.seasonKD);
        mTotalRevenueTextView.setText(DataUtil.formatSubwayRevenue(profile.totalRevenue));
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem == null || mChatItem.mMsg == null) return;
        // Uses the current account's user and role ids rather than the message's sender fields.
        // The report uses the bound message, which the guard above has already checked.
        long userId = AccountMgr.getInstance().getMyselfUserId();
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        PGProtocol.getBattleRecordProtocol().openRecordHome(mContext, userId, roleId);
        reportVisit(mChatItem.mMsg);
    }
}
