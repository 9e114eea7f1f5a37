/*
 * Renders a cross-server team invite card inside a BaseLeftChatItemView bubble. updateContent
 * parses the link JSON into an IMMsgBodyCrossServerTeamInvite, fills the role name, server and
 * area, rank icon and season stats, and copies the team id and source type into fields.
 * onContentClick reads those fields to first report the launch and then open the team through
 * MsgHelper. Taps are ignored while no invite has parsed.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyCrossServerTeamInvite;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.utils.GlideUtil;

public class CrossServerTeamInviteLeftChatItemView extends BaseLeftChatItemView {
    private CustomRoundImageView backGroundImg;
    private TextView mRoleNameTextView;
    private TextView mRoleServerTextView;
    private ImageView mRankImageView;
    private TextView mRankTextView;
    private TextView mMatchCountTextView;
    private TextView mSeasonKDTextView;
    private TextView mWinRateTextView;
    /**
     * Copied from the last successfully parsed invite, and 0 until one parses. A failed later
     * parse nulls inviteData, so these stale values are never used by a click.
     */
    private long hpydTeamID = 0;
    private int sourceType = 0;
    private IMMsgBodyCrossServerTeamInvite inviteData;

    public CrossServerTeamInviteLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_cross_server_team_invite_content;
    }

    @Override
    protected void initContentView() {
        backGroundImg = findViewById(R.id.game_team_invite_bg);
        // This view passes 0 as the first radius while the right-side variant passes 8, 0, 8, 8.
        // The two bubbles therefore differ in which single corner is left square.
        backGroundImg.setRadius(0, 8, 8, 8);
        mRoleNameTextView = findViewById(R.id.game_team_invite_role_name);
        mRoleServerTextView =  findViewById(R.id.game_team_invite_server_name);
        mRankImageView = findViewById(R.id.game_team_invite_rank_img);
        mRankTextView =  findViewById(R.id.game_team_invite_rank_text);
        mMatchCountTextView =  findViewById(R.id.game_team_invite_season_match_count);
        mSeasonKDTextView =  findViewById(R.id.game_team_invite_season_kd);
        mWinRateTextView = findViewById(R.id.game_team_invite_win_rate);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        // The background is refreshed before parsing, so it applies even when the invite data
        // fails to parse.
        MsgHelper.updateZhanjiBg(backGroundImg);
        inviteData = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyCrossServerTeamInvite.class);
        if (inviteData != null) {
            hpydTeamID = inviteData.hpydTeamID;
            sourceType = inviteData.sourceType;
            mRoleNameTextView.setText(inviteData.roleName);
            // The two names are joined with no separator, e.g. "S1" + "East" gives "S1East". A
            // null part shows up as the text "null".
            String roleServer = inviteData.serverName + inviteData.areaName;
            mRoleServerTextView.setText(roleServer);
            // The rank icon is loaded asynchronously by Glide from divUrl.
            GlideUtil.with(mContext).load(inviteData.divUrl).into(mRankImageView);
            mRankTextView.setText(inviteData.divName);
            mMatchCountTextView.setText(inviteData.seasonTotalMatchCount);
            mSeasonKDTextView.setText(inviteData.seasonKD);
            mWinRateTextView.setText(inviteData.seasonWinRate);
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        // The order is report, then navigate. The launch is logged with the stored sourceType and
        // hpydTeamID before MsgHelper opens the team.
        if (mChatItem != null && mChatItem.mMsg != null && inviteData != null) {
            ReportUtil.reportCrossServerTeamInviteLaunch(getPageId(msgInfo), msgInfo, sourceType, hpydTeamID);
            MsgHelper.handleCrossServerTeamInviteClick(mContext, hpydTeamID);
        }
    }
}
