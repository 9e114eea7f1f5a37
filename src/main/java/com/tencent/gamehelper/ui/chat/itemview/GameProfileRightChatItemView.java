/*
 * Shows the user's own game-profile card in a chat list, parsing the same nested link JSON as the
 * left-side view and filling the same profile fields, but with no friend-request button. A click
 * opens the battle record home for the current account's own user and role ids rather than the
 * message sender's, then reports a visit.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.GameProfileMsgData;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameProfileRightChatItemView extends BaseRightChatItemView{
    private TextView mRoleNameTextView;
    private TextView mRoleServerTextView;
    private ImageView mRankImageView;
    private TextView mRankTextView;
    private TextView mMatchCountTextView;
    private TextView mSeasonKDTextView;
    private TextView mWinRateTextView;
    public GameProfileRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_game_profile_content;
    }

    @Override
    protected void initContentView() {
        // Needs the layout from getContentLayoutId inflated first; the request button in that
        // shared layout is never touched here.
        mRoleNameTextView = findViewById(R.id.game_profile_role_name);
        mRoleServerTextView = findViewById(R.id.game_profile_role_server);
        mRankImageView = findViewById(R.id.game_profile_rank_img);
        mRankTextView = findViewById(R.id.game_profile_rank_text);
        mMatchCountTextView = findViewById(R.id.game_profile_season_match_count);
        mSeasonKDTextView = findViewById(R.id.game_profile_season_kd);
        mWinRateTextView = findViewById(R.id.game_profile_win_rate);
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        // The ids come from the account manager, not from msgInfo; a negative value for either
        // returns without opening anything or reporting.
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        long userId = AccountMgr.getInstance().getMyselfUserId();
        if (roleId < 0 || userId < 0) {
            return;
        }
        PGProtocol.getBattleRecordProtocol().openRecordHome(mContext, userId, roleId);
        reportVisit(msgInfo);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        String emojiLinks = msgInfo.f_emojiLinks;
        try {
            // A missing entry, a non-array entry or invalid JSON at index 3 throws into the catch
            // below, and the card's texts and rank image are cleared.
            JSONArray jsonArray = new JSONArray(emojiLinks);
            JSONArray nested = jsonArray.optJSONArray(0);
            String contentJson = nested.optString(3);
            JSONObject contentObj = new JSONObject(contentJson);
            GameProfileMsgData data = GameProfileMsgData.parseFromJson(contentObj);
            mRoleNameTextView.setText(data.roleName);
            // Server and area are concatenated with no separator, as in the left-side view.
            mRoleServerTextView.setText(String.format("%s%s", data.serverName, data.areaName));
            GlideUtil.with(mContext).load(data.divUrl).into(mRankImageView);
            mRankTextView.setText(data.divName);
            mMatchCountTextView.setText(data.seasonTotalMatchCount);
            mSeasonKDTextView.setText(data.seasonKD);
            mWinRateTextView.setText(data.seasonWinRate);
        } catch (Exception e) {
            // Fields are cleared rather than kept, so a failed parse does not leave a previous
            // message's profile on a reused view.
            e.printStackTrace();
            mRoleNameTextView.setText("");
            mRoleServerTextView.setText("");
            mRankImageView.setImageDrawable(null);
            mRankTextView.setText("");
            mMatchCountTextView.setText("");
            mSeasonKDTextView.setText("");
            mWinRateTextView.setText("");
        }
    }

    private void reportVisit(MsgInfo msgInfo) {
        // A fresh map holding only type "1" is reported, unlike the left-side view, which also
        // adds the sender's friend-type entries.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        // f_groupId 0 selects 106012, any other value 106013.
        int report = msgInfo.f_groupId == 0 ? 106012 :  106013;
        DataReportManager.reportModuleLogData(report, 200303, 2, 6, 33, map);
    }
}
