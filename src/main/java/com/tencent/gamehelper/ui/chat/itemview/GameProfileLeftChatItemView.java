/*
 * Shows a received game-profile card and lets the viewer send a game-friend request to the sender.
 * updateContent pulls a profile JSON out of the message's nested link array, fills the role,
 * server, rank and season fields, and sets the request button from the current role, the friend
 * state and the payload's hasApply flag. The button runs an add-friend network scene; on success
 * it sets hasApply to 1 in that same JSON, saves the message and sends a follow-up chat message.
 * Clicks on the card open the sender's record home and report a visit.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.model.GameProfileMsgData;
import com.tencent.gamehelper.ui.chat.netscene.AddGameFriendScene;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameProfileLeftChatItemView extends BaseLeftChatItemView{
    private TextView mRoleNameTextView;
    private TextView mRoleServerTextView;
    private ImageView mRankImageView;
    private TextView mRankTextView;
    private TextView mMatchCountTextView;
    private TextView mSeasonKDTextView;
    private TextView mWinRateTextView;
    /**
     * Its text, style and background show one of three states: already friends, request possible,
     * or request already sent.
     */
    private TextView mSendApplicationButton;
    public GameProfileLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_game_profile_content;
    }

    @Override
    protected void initContentView() {
        mSendApplicationButton = findViewById(R.id.game_profile_send_application_button);
        // Made visible here; updateContent shows it again with a current role and hides it without one.
        mSendApplicationButton.setVisibility(View.VISIBLE);
        mSendApplicationButton.setOnClickListener(v->onClickSendApplication());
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
        // Navigation uses the msgInfo argument; mChatItem is only checked to ignore clicks before
        // a message is bound.
        PGProtocol.getBattleRecordProtocol().openRecordHome(mContext, msgInfo.f_fromUserId, msgInfo.f_fromRoleId);
        reportVisit(msgInfo);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        String emojiLinks = msgInfo.f_emojiLinks;
        try {
            // the profile JSON sits at index 3 of the first link entry
            JSONArray jsonArray = new JSONArray(emojiLinks);
            // A missing entry, a non-array entry or invalid JSON at index 3 throws into the catch
            // below, and the card's texts and rank image are cleared.
            JSONArray nested = jsonArray.optJSONArray(0);
            String contentJson = nested.optString(3);
            JSONObject contentObj = new JSONObject(contentJson);
            GameProfileMsgData data = GameProfileMsgData.parseFromJson(contentObj);
            mRoleNameTextView.setText(data.roleName);
            // Server and area names are joined with no separator, e.g. serverName "S1" and
            // areaName "A" show as "S1A".
            mRoleServerTextView.setText(String.format("%s%s", data.serverName, data.areaName));
            GlideUtil.with(mContext).load(data.divUrl).into(mRankImageView);
            mRankTextView.setText(data.divName);
            mMatchCountTextView.setText(data.seasonTotalMatchCount);
            mSeasonKDTextView.setText(data.seasonKD);
            mWinRateTextView.setText(data.seasonWinRate);
            // Without a current role the button is hidden, since the request needs the viewer's
            // role id.
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                mSendApplicationButton.setVisibility(View.VISIBLE);
                // Friend status is checked first, so an existing friendship wins over any hasApply
                // value in the payload.
                boolean isRoleFriend = FriendRelationUtil.isRoleFriend(role.f_roleId, msgInfo.f_fromRoleId);
                if (isRoleFriend) {
                    // Background 0 removes the drawable, leaving plain text in the lighter
                    // Black_A25 colour.
                    mSendApplicationButton.setBackgroundResource(0);;
                    mSendApplicationButton.setText("已是游戏好友");
                    mSendApplicationButton.setTextAppearance(getContext(), R.style.T12R);
                    mSendApplicationButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                } else {
                    // optInt returns 0 when hasApply is absent or not numeric, so a payload
                    // without the flag shows the send state; any non-zero value, such as the 1
                    // written after a successful request, shows the sent state.
                    int hasApply = contentObj.optInt("hasApply");
                    if (hasApply == 0) {
                        mSendApplicationButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                        mSendApplicationButton.setText("发送申请");
                        mSendApplicationButton.setTextAppearance(getContext(), R.style.T12M);
                        mSendApplicationButton.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                    } else {
                        mSendApplicationButton.setBackgroundResource(0);
                        mSendApplicationButton.setText("已发送申请");
                        mSendApplicationButton.setTextAppearance(getContext(), R.style.T12R);
                        mSendApplicationButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                    }
                }
            } else {
                mSendApplicationButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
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

    /**
     * Sends the game-friend request for the bound message's sender, returning silently when no
     * message is bound or there is no current role.
     */
    private void onClickSendApplication() {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        MsgInfo msgInfo = mChatItem.mMsg;
        Role myselfRole = AccountMgr.getInstance().getCurrentRole();
        if (myselfRole == null) {
            return;
        }
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        long toRoleId = msgInfo.f_fromRoleId;
        long toUserId = msgInfo.f_fromUserId;
        long groupId = msgInfo.f_groupId;
        AddGameFriendScene addGameFriendScene = new AddGameFriendScene(myselfUserId, myselfRole.f_roleId, toUserId, toRoleId, groupId);
        // Result messages come from the callback below: a success toast, or the returned string s
        // on failure.
        addGameFriendScene.setNoPromptMsg(true);
        addGameFriendScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                // Only both result codes being 0 counts as success.
                if (i == 0 && i1 == 0) {
                    TGTToast.showToast("发送好友申请成功");
                    String emojiLinks = msgInfo.f_emojiLinks;
                    try {
                        // mark the stored message as applied so the button state persists
                        JSONArray jsonArray = new JSONArray(emojiLinks);
                        JSONArray nested = jsonArray.optJSONArray(0);
                        String contentJson = nested.optString(3);
                        JSONObject contentObj = new JSONObject(contentJson);
                        int hasApply = contentObj.optInt("hasApply");
                        // The update is written only while the flag is still 0, so a repeated
                        // success does not rewrite the stored message.
                        if (hasApply == 0) {
                            contentObj.put("hasApply", 1);
                            // The object goes back as a string at index 3 and the nested array
                            // back at index 0, keeping the shape updateContent reads.
                            nested.put(3, contentObj.toString());
                            jsonArray.put(0, nested);
                            msgInfo.f_emojiLinks = jsonArray.toString();
                            // This changes and persists the msgInfo captured when the click
                            // happened; the button itself is not restyled in this callback.
                            MsgStorage.getInstance().addOrUpdate(msgInfo);
                        }
                    } catch (Exception e) {
                        // A parse failure here only skips the flag update; the follow-up message
                        // below is still sent.
                        e.printStackTrace();
                    }
                    // When no cached contact exists, minimal user and role objects are built from
                    // the message's sender fields so the follow-up message can still be sent.
                    AppContact toUser = AppContactManager.getInstance().getAppContact(msgInfo.f_fromUserId);
                    if (toUser == null) {
                        toUser = new AppContact();
                        toUser.f_userId = msgInfo.f_fromUserId;
                        toUser.f_nickname = msgInfo.f_fromUserName;
                        toUser.f_avatar = msgInfo.f_fromUserIcon;
                    }
                    Contact toRole = ContactManager.getInstance().getContact(msgInfo.f_fromRoleId);
                    if (toRole == null) {
                        toRole = new Contact();
                        toRole.f_roleId = msgInfo.f_fromRoleId;
                        toRole.f_roleName = msgInfo.f_fromRoleName;
                    }
                    ChatUtil.sendAddGameFriendMsg(toUser, toRole);
                } else {
                    TGTToast.showToast(s);
                }
            }
        });
        // The report below fires right after dispatch, before the network result arrives, so it is
        // sent for every attempt regardless of outcome.
        SceneCenter.getInstance().doScene(addGameFriendScene);
        // groupId 0 selects 106012 and any other value 106013, the same rule reportVisit uses.
        int report = groupId == 0 ? 106012 : 106013;
        ReportUtil.reportWithFriendType(msgInfo.f_fromRoleId, msgInfo.f_fromUserId, report, 200541, 2, 6, 23, "3");
    }

    private void reportVisit(MsgInfo msgInfo) {
        // Starts from the friend-type map for the sender and adds type "1"; the right-side view
        // sends type alone.
        Map<String, String> map = ReportUtil.getFriendTypeMap(msgInfo.f_fromRoleId, msgInfo.f_fromUserId, "");
        map.put("type", "1");
        int report = msgInfo.f_groupId == 0 ? 106012 :  106013;
        DataReportManager.reportModuleLogData(report, 200303, 2, 6, 33, map);
    }
}
