/*
 * Renders an incoming team-invite card and, on tap, hands the invite to an installed game app
 * through a view intent on a custom URI. updateContent applies the shared record background, then
 * updateContentDetail parses the card JSON, fills the role, server, rank and season views, and
 * stores the team, source and leader ids in fields. onContentClick builds the join URI from those
 * fields, so it uses whatever the most recent bind parsed. getSeasonData reads a season stat
 * stored either as a plain value or nested under two "v" keys.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.netscene.JoinGameReportScene;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameTeamInviteLeftChatItemView extends BaseLeftChatItemView {

    private TextView mRoleNameTextView;
    private TextView mRoleServerTextView;
    private ImageView mRankImageView;
    private TextView mRankTextView;
    private TextView mMatchCountTextView;
    private TextView mSeasonKDTextView;
    private TextView mWinRateTextView;
    private CustomRoundImageView backGroundImg;
    /**
     * teamID, sourceType and leaderGameRoleID are written by updateContentDetail and read by
     * onContentClick. Each bind resets them to 0, 1 and 0 until a card with mainRecord is parsed.
     */
    private long teamID = 0;
    private int sourceType = 1;
    private long leaderGameRoleID = 0;

    public GameTeamInviteLeftChatItemView(Context context) {
        super(context);
    }

    /**
     * Returns mainRecord[key].v.v when key holds an object, otherwise the string under key. For
     * example, {"seasonKD":{"v":{"v":"2.5"}}} and {"seasonKD":"2.5"} both give "2.5". A missing
     * key gives the empty string from optString, while an object with no nested "v" object gives
     * null.
     */
    private String getSeasonData(JSONObject mainRecord, String key) {
        String seasonsData = null;
        try {
            JSONObject seasonDataJson = mainRecord.optJSONObject(key);
            if (seasonDataJson != null) {
                JSONObject seasonDataV = seasonDataJson.optJSONObject("v");
                if (seasonDataV != null) {
                    seasonsData = seasonDataV.optString("v");
                }
            } else {
                seasonsData = mainRecord.optString(key);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return seasonsData;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_game_team_invite_left_content;
    }

    @Override
    protected void initContentView() {
        // This tip line is shown and set to a fixed notice on every inflation; it does not depend
        // on the message.
        TextView contentTipTx = findViewById(R.id.content_tips);
        contentTipTx.setVisibility(View.VISIBLE);
        contentTipTx.setText("对方在和平精英内发送组队邀请");

        backGroundImg = findViewById(R.id.game_team_invite_bg);
        // Only the first of the four corner radii is zero, so the card background has one square
        // corner.
        backGroundImg.setRadius(0f, 8f, 8f, 8f);
        mRoleNameTextView = findViewById(R.id.game_team_invite_role_name);
        mRoleServerTextView = findViewById(R.id.game_team_invite_server_name);
        mRankImageView = findViewById(R.id.game_team_invite_rank_img);
        mRankTextView = findViewById(R.id.game_team_invite_rank_text);
        mMatchCountTextView = findViewById(R.id.game_team_invite_season_match_count);
        mSeasonKDTextView = findViewById(R.id.game_team_invite_season_kd);
        mWinRateTextView = findViewById(R.id.game_team_invite_win_rate);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        // The background is set before parsing, so it is applied even when the card JSON fails to
        // parse.
        MsgHelper.updateZhanjiBg(backGroundImg);
        updateContentDetail(msgInfo);
    }

    /**
     * The card JSON is a string at index 3 of the first entry in f_emojiLinks. Any parse error is
     * swallowed, so the views keep what an earlier bind set; the invite fields are reset first.
     */
    private void updateContentDetail(MsgInfo msgInfo) {
        teamID = 0;
        sourceType = 1;
        leaderGameRoleID = 0;
        String emojiLinks = msgInfo.f_emojiLinks;
        JSONArray emojiLinkArray;
        try {
            // Text that is not a JSON array throws here, and every view update below is skipped.
            emojiLinkArray = new JSONArray(emojiLinks);
            // optJSONArray gives null when entry 0 is missing or is not an array. The next line
            // then throws, and the catch below absorbs it.
            JSONArray array = emojiLinkArray.optJSONArray(0);
            String linkUrl = array.optString(3);
            JSONObject linkInfoJson = new JSONObject(linkUrl);

            String roleName = linkInfoJson.optString("roleName");
            mRoleNameTextView.setText(roleName);

            String serverArea = linkInfoJson.optString("serverName") + linkInfoJson.optString("areaName");
            mRoleServerTextView.setText(serverArea);

            JSONObject mainRecord = linkInfoJson.optJSONObject("mainRecord");

            // Without mainRecord, the rank and season views keep their earlier text and the ids
            // stay at their reset values. A tap then builds a URI with teamid=0 and roleid=0.
            if (mainRecord != null) {
                String rankImg = mainRecord.optString("divUrl");
                GlideUtil.with(mContext).load(rankImg).into(mRankImageView);

                String rankText = mainRecord.optString("divName");
                mRankTextView.setText(rankText);

                String seasonMatchCount = getSeasonData(mainRecord, "seasonTotalMatchCount");
                // Null comes only from a nested object that lacks "v". A missing key yields "",
                // which clears the view.
                if (seasonMatchCount != null) {
                    mMatchCountTextView.setText(seasonMatchCount);
                }

                String seasonKD = getSeasonData(mainRecord, "seasonKD");
                if (seasonKD != null) {
                    mSeasonKDTextView.setText(seasonKD);
                }

                String seasonWinRate = getSeasonData(mainRecord, "seasonWinRate");
                if (seasonWinRate != null) {
                    mWinRateTextView.setText(seasonWinRate);
                }

                // A missing teamID or leaderGameRoleID gives 0, and a missing sourceType gives 1,
                // the same as the reset values.
                teamID = linkInfoJson.optLong("teamID");
                sourceType = linkInfoJson.optInt("sourceType", 1);
                leaderGameRoleID = linkInfoJson.optLong("leaderGameRoleID");
            }

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem != null && mChatItem.mMsg != null) {
            // The launch is reported before the account and install checks, so taps that stop
            // early are still counted.
            ReportUtil.reportGameTeamInviteLaunch(ChatItemView.getPageId(mChatItem.mMsg), mChatItem.mMsg, teamID);
            // With no current role, the tap ends after the report, with no intent and no toast.
            if (AccountMgr.getInstance().getCurrentRole() == null) {
                return;
            }
            // 打开和平精英组队界面
            String appPkg = "com.tencent.tmgp.pubgmhd";
            if (Util.isAppIntalled(appPkg)) {
                AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                if (platformAccountInfo == null) {
                    return;
                }
                // loginType 1 maps to plat=2; any other login type gives plat=1.
                int userType = 1;
                if (platformAccountInfo.loginType == 1) {
                    userType = 2;
                }
                // sourceType 1 gives campType=21 and any other value gives 22. For example, teamID
                // 5, leader 7, loginType 1 and sourceType 3 yield
                // teamid=5,roleid=7,plat=2,campType=22.
                int campType = 21;
                if (sourceType != 1) {
                    campType = 22;
                }

                // Locale.US keeps the %d fields in ASCII digits whatever the device locale is.
                String schema = String.format(Locale.US, "pubgmhd1106467070://?exdata:method=join_team,teamid=%d,roleid=%d,plat=%d,campType=%d", teamID, leaderGameRoleID, userType, campType);

                Uri uri = Uri.parse(schema);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no activity accepts the URI, startActivity throws and the same not-installed
                // toast is shown.
                try {
                    mContext.startActivity(intent);
                } catch (Exception exception) {
                    TGTToast.showToast(Util.getUnInstallAppStr(appPkg));
                }
                // The join report is sent whether or not startActivity threw. It carries the
                // message's to and from role ids, in that order, and the constant 2.
                if (mChatItem != null && mChatItem.mMsg != null) {
                    JoinGameReportScene reportScene = new JoinGameReportScene(mChatItem.mMsg.f_toRoleId, mChatItem.mMsg.f_fromRoleId, 2);
                    SceneCenter.getInstance().doScene(reportScene);
                }
            } else {
                // When the app is not installed, only a toast is shown, with no launch and no join
                // report.
                TGTToast.showToast(Util.getUnInstallAppStr(appPkg));
            }
        }
    }
}
