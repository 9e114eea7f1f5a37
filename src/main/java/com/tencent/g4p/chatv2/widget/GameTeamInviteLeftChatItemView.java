/*
 * Renders a received team-invite card with a themed background, the inviter's role and season
 * stats, and a join action. updateViewData loads the background from the current game's theme
 * config, then parses the message's f_emojiLinks payload. That parse fills the text fields and
 * stores the team id, source type and leader role id in instance fields. openTeamInvite, started
 * by the open button or a card tap, reads those fields at click time. It builds a join-team deep
 * link when the game's package is installed, and opens a web page when it is not. Before the first
 * bind the fields hold their defaults of 0, 1 and 0.
 */
package com.tencent.g4p.chatv2.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import com.tencent.gamehelper.ui.chat.netscene.TeamInviteReportScene;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTeamInviteLeftChatItemView extends ChatItemView {

    private CustomRoundImageView bgImage;
    private TextView openButton;

    private TextView roleName;
    private TextView serverName;
    private ImageView rankImage;
    private TextView rankText;
    private TextView seasonMatchCount;
    private TextView seasonKd;
    private TextView winRate;

    /**
     * These three fields always hold the values from the most recently bound message and are
     * shared between updateViewData and openTeamInvite.
     */
    private long teamId = 0;
    private int sourceType = 1;
    private long leaderRoleId = 0;

    private View contentFrame;

    public GameTeamInviteLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_game_team_invite_left_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);

        bgImage = (CustomRoundImageView) findViewById(R.id.game_team_invite_bg);
        openButton = (TextView) findViewById(R.id.game_team_invite_open_black);

        roleName = (TextView) findViewById(R.id.game_team_invite_role_name);
        serverName = (TextView) findViewById(R.id.game_team_invite_server_name);
        rankImage = (ImageView) findViewById(R.id.game_team_invite_rank_img);
        rankText = (TextView) findViewById(R.id.game_team_invite_rank_text);
        seasonMatchCount = (TextView) findViewById(R.id.game_team_invite_season_match_count);
        seasonKd = (TextView) findViewById(R.id.game_team_invite_season_kd);
        winRate = (TextView) findViewById(R.id.game_team_invite_win_rate);

        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);

        contentFrame = findViewById(R.id.content_frame);
        // This listener is set only once, but it reads the invite fields when clicked, so it
        // follows whichever message was bound last.
        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeamInvite();
            }
        });

        // Three of the four corner radii are 8 and one is 0.
        bgImage.setCornerRadii(0f, 8f, 8f, 8f);
    }

    @Override
    protected void updateViewData() {
        if (mChatItem != null && mChatItem.mMsg != null) {
            MsgInfo msgInfo = mChatItem.mMsg;
            displayAvatarView(CommonHeaderItem.createItem(msgInfo), mAvatarGroupView);
            contentFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTeamInvite();
                }
            });
            //动态更新点击战绩背景
            GameItem mGameItem = GlobalData.getGameItem();
            try {
                // A null game item or malformed theme config is caught below, and the background
                // then keeps its previous bitmap. Only the "zhanji" key is used.
                JSONObject backgroundThemeColor = new JSONObject(mGameItem.f_bgThemeConfig);
                if (backgroundThemeColor.has("zhanji")) {
                    String zhanJiImgUrlForm = backgroundThemeColor.optString("zhanji");
                    // Asks Glide for a non-hardware bitmap so that the pixels can be read when
                    // drawn on a software canvas.
                    RequestOptions requestOptions = new RequestOptions().disallowHardwareConfig();

                    GlideUtil.with(getContext())
                            .asBitmap()
                            .apply(requestOptions)
                            .load(zhanJiImgUrlForm)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    bgImage.setImageBitmap(resource);
                                }
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }


            teamId = 0;
            sourceType = 1;
            leaderRoleId = 0;
            String json = msgInfo.f_emojiLinks;
            try {
                JSONArray jsonArray = new JSONArray(json);
                JSONArray jsonArrayEmoji = jsonArray.optJSONArray(0);
                String emoji = jsonArrayEmoji.optString(3);
                JSONObject emojiJsonObject = new JSONObject(emoji);

                roleName.setText(emojiJsonObject.optString("roleName"));
                // Server and area are joined with no separator, and a missing key adds "" (for
                // example "S1" + "Asia" gives "S1Asia").
                String serverNameStr = emojiJsonObject.optString("serverName")+ emojiJsonObject.optString("areaName");
                serverName.setText(serverNameStr);

                JSONObject mainRecord = emojiJsonObject.optJSONObject("mainRecord");
                // Without a mainRecord object, the rank and season views keep their earlier
                // content. A null result from getJsonString likewise skips its setText.
                if (mainRecord != null) {
                    GlideUtil.with(mContext).load(mainRecord.optString("divUrl")).into(rankImage);
                    rankText.setText(mainRecord.optString("divName"));
                    String seasonMatchCountStr = getJsonString(mainRecord, "seasonTotalMatchCount");
                    if (seasonMatchCountStr != null) {
                        seasonMatchCount.setText(seasonMatchCountStr);
                    }
                    String seasonKdStr = getJsonString(mainRecord, "seasonKD");
                    if (seasonKdStr != null) {
                        seasonKd.setText(seasonKdStr);
                    }
                    String seasonWinRateStr = getJsonString(mainRecord, "seasonWinRate");
                    if (seasonWinRateStr != null) {
                        winRate.setText(seasonWinRateStr);
                    }
                }

                // The invite fields are reset to 0, 1 and 0 before parsing and then read from
                // this message, which openTeamInvite then uses.
                teamId = emojiJsonObject.optLong("teamID");
                // A missing sourceType falls back to 1, and a missing teamID or leaderGameRoleID
                // gives 0 from optLong.
                sourceType = emojiJsonObject.optInt("sourceType", 1);
                leaderRoleId = emojiJsonObject.optLong("leaderGameRoleID");

            } catch (Exception e) {
                // On failure the invite fields stay at the 0, 1 and 0 reset above, while text
                // views set before the failing step keep their new values.
                e.printStackTrace();
            }

            // Same nickname rules as the profile card: only types 0, 1, 4 and 5; the friend style
            // for group id 0; and in groups only type 0, split by rank 5 (official) against the
            // common style with the standard name colour.
            if (msgInfo.f_msgType == 0 || msgInfo.f_msgType == 1
                    || msgInfo.f_msgType == 4 || msgInfo.f_msgType == 5) {
                if (msgInfo.f_groupId == 0) {
                    handleGameFriendMsg(msgInfo);
                } else {
                    if (msgInfo.f_msgType == 0) {
                        if (msgInfo.f_fromRoleRank == 5) {
                            handleGroupOfficialMsg(msgInfo);
                        } else {
                            handleGroupCommonMsg(msgInfo);
                            mNickNameGroupView.setNickNameTextColor(getResources().getColor(R.color.chat_name_color));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a value that is either stored directly under the key or wrapped as {"v": {"v": value}}.
     */
    private String getJsonString(JSONObject jsonObject, String key) {
        // Returns null only when the key holds an object without an inner "v" object, or on an
        // exception. A missing key gives "" through optString. Examples:
        // {"seasonKD":{"v":{"v":"2.5"}}} gives "2.5", {"seasonKD":"2.5"} gives "2.5", and
        // {"seasonKD":{"x":1}} gives null.
        String result = null;
        try {
            JSONObject v = jsonObject.optJSONObject(key);
            if (v != null) {
                JSONObject subV = v.optJSONObject("v");
                if (subV != null) {
                    result = subV.optString("v");
                }
            } else {
                result = jsonObject.optString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void openTeamInvite() {
        // Nothing happens without a current role.
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole != null) {
            String uri;
            // Picks the join path by whether the game's package is installed on the device.
            if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
                // With the game installed but no platform account info, nothing is launched and
                // there is no web fallback.
                if (account != null) {
                    // plat is 1 unless loginType is 1, which gives 2. campType is 21 for
                    // sourceType 1 and 22 for any other value. Example: teamId 123, leaderRoleId
                    // 456, loginType 1 and sourceType 2 give
                    // teamid=123,roleid=456,plat=2,campType=22.
                    int plat = 1;
                    if (account.loginType == 1) {
                        plat = 2;
                    }
                    int campType = 21;
                    if (sourceType != 1) {
                        campType = 22;
                    }
                    // Locale.US keeps the %d numbers in ASCII digits on any device locale.
                    uri = String.format(Locale.US, "pubgmhd1106467070://?exdata:method=join_team,teamid=%d,roleid=%d,plat=%d,campType=%d", teamId, leaderRoleId, plat, campType);
                    Uri oppoUri = Uri.parse(uri);
                    Intent intent = new Intent("android.intent.action.VIEW", oppoUri);
                    mContext.startActivity(intent);
                    // After launching, reports the invite use with the message's to and from role
                    // ids and the value 2; the web fallback sends no report.
                    if (mChatItem != null && mChatItem.mMsg != null) {
                        TeamInviteReportScene reportScene = new TeamInviteReportScene(mChatItem.mMsg.f_toRoleId, mChatItem.mMsg.f_fromRoleId, 2);
                        SceneCenter.getInstance().doScene(reportScene);
                    }
                }
            } else {
                uri = "https://game.example/d/sns.html";
                Uri oppoUri = Uri.parse(uri);
                Intent intent = new Intent("android.intent.action.VIEW", oppoUri);
                mContext.startActivity(intent);
            }
        }
    }
}
