/*
 * Shows a game profile card received in chat, with an optional button to send a game friend
 * application. updateViewData reads a JSON object stored as a string at index 3 of the first array
 * in the message's f_emojiLinks. It fills the card from GameProfileMsgData and sets the button
 * from the current role, the stored friendship record and a hasApply flag. A tap on the card opens
 * the sender's battle record and logs a report. A tap on the button runs AddGameFriendScene. On
 * success, its callback writes hasApply=1 back into f_emojiLinks, saves the message and stores a
 * separate system tip message.
 */
package com.tencent.g4p.chatv2.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.chatv2.data.GameProfileMsgData;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.chat.ChatItem;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import com.tencent.gamehelper.ui.chat.netscene.AddGameFriendScene;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameProfileLeftChatItemView extends ChatItemView {

    public GameProfileLeftChatItemView(Context context) {
        super(context);
    }

    private TextView sendApplyButton;
    private TextView roleNameView;
    private TextView roleServerView;
    private ImageView rankImageView;
    private TextView rankTextView;
    private TextView seasonMatchCountView;
    private TextView seasonKdView;
    private TextView winRateView;
    /**
     * The whole card is the click target that opens the battle record.
     */
    private View contentFrame;

    @Override
    protected int getLayout() {
        return R.layout.chat_game_profile_left_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);
        sendApplyButton = (TextView) findViewById(R.id.game_profile_send_application_button);
        roleNameView = (TextView) findViewById(R.id.game_profile_role_name);
        roleServerView = (TextView) findViewById(R.id.game_profile_role_server);
        rankImageView = (ImageView) findViewById(R.id.game_profile_rank_img);
        rankTextView = (TextView) findViewById(R.id.game_profile_rank_text);
        seasonMatchCountView = (TextView) findViewById(R.id.game_profile_season_match_count);
        seasonKdView = (TextView) findViewById(R.id.game_profile_season_kd);
        winRateView = (TextView) findViewById(R.id.game_profile_win_rate);
        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);

        contentFrame = findViewById(R.id.content_frame);
        // Set once here; sendFriendApplication reads mChatItem when the tap happens, so it follows
        // whatever message is bound at that time.
        sendApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFriendApplication();
            }
        });
    }

    @Override
    protected void updateViewData() {
        if (mChatItem != null && mChatItem.mMsg != null) {
            final MsgInfo msg = mChatItem.mMsg;
            CommonHeaderItem headerItem = CommonHeaderItem.createItem(msg);
            displayAvatarView(headerItem, mAvatarGroupView);
            // Set again on every bind so the listener captures the current message's sender ids.
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BattleRecordActivity.class);
                    BattleRecordActivity.openBattleRecordWithIntent(mContext, intent, msg.f_fromUserId, msg.f_fromRoleId, "record");
                    // Private messages (f_groupId 0) and group messages report with different
                    // first ids. Both pass the sender's role and user ids.
                    if (msg.f_groupId == 0) {
                        ReportUtil.reportWithFriendType(msg.f_fromRoleId, msg.f_fromUserId, 106012, 200303, 2, 6, 33);
                    } else {
                        ReportUtil.reportWithFriendType(msg.f_fromRoleId, msg.f_fromUserId, 106013, 200303, 2, 6, 33);
                    }

                }
            });
            String emojiLinks = msg.f_emojiLinks;
            // Any failure here, including a null or malformed f_emojiLinks, is caught. The card
            // texts and rank image are then cleared and the button keeps its previous state, while
            // the avatar and click handler set above still apply.
            try {
                JSONArray emojiArray = new JSONArray(emojiLinks);
                // The profile is a JSON object serialized as a string inside the first array's
                // fourth element, so it is parsed a second time. If that array is missing,
                // optJSONArray returns null and the NullPointerException is caught below.
                String dataStr = emojiArray.optJSONArray(0).optString(3);
                JSONObject dataObject = new JSONObject(dataStr);
                GameProfileMsgData gameProfileMsgData = GameProfileMsgData.parseFromJson(dataObject);
                roleNameView.setText(gameProfileMsgData.roleName);
                roleServerView.setText(gameProfileMsgData.serverName);
                // The rank image loads asynchronously from divUrl.
                GlideUtil.with(mContext).load(gameProfileMsgData.divUrl).into(rankImageView);
                rankTextView.setText(gameProfileMsgData.divName);
                seasonMatchCountView.setText(gameProfileMsgData.seasonTotalMatchCount);
                seasonKdView.setText(gameProfileMsgData.seasonKD);
                winRateView.setText(gameProfileMsgData.seasonWinRate);
                // With no current role the button is hidden, since sendFriendApplication returns
                // without one.
                Role currentRole = AccountMgr.getInstance().getCurrentRole();
                if (currentRole != null) {
                    sendApplyButton.setVisibility(View.VISIBLE);
                    RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole.f_roleId, msg.f_fromRoleId);
                    // A friendship record of type 0 gives the button no background and the lighter
                    // grey text; this branch takes priority over the hasApply flag.
                    if (roleFriendShip != null && roleFriendShip.f_type == 0) {
                        sendApplyButton.setBackgroundResource(0);
                        sendApplyButton.setText("已是游戏好友");
                        // setTextColor comes after setTextAppearance because an appearance style
                        // can set its own text color. Applied in the other order, the style color
                        // would win.
                        sendApplyButton.setTextAppearance(getContext(), R.style.T12R);
                        sendApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                    } else {
                        // optInt returns 0 for a missing key, so cards without hasApply show the
                        // active button. The flag becomes 1 only through sendFriendApplication's
                        // success callback.
                        if (dataObject.optInt("hasApply") == 0) {
                            sendApplyButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                            sendApplyButton.setText("发送申请");
                            sendApplyButton.setTextAppearance(getContext(), R.style.T12M);
                            sendApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
                        } else {
                            sendApplyButton.setBackgroundResource(0);
                            sendApplyButton.setText("已发送申请");
                            sendApplyButton.setTextAppearance(getContext(), R.style.T12R);
                            sendApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                        }
                    }
                } else {
                    sendApplyButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                roleNameView.setText("");
                roleServerView.setText("");
                rankImageView.setImageDrawable(null);
                rankTextView.setText("");
                seasonMatchCountView.setText("");
                seasonKdView.setText("");
                winRateView.setText("");
            }

            // Only message types 0, 1, 4 and 5 get the sender decoration. Private messages go to
            // handleGameFriendMsg, while group messages are handled only for type 0 and are split
            // on f_fromRoleRank 5.
            int msgType = msg.f_msgType;
            if (msgType == 0 || msgType == 1 || msgType == 4 || msgType == 5) {
                if (msg.f_groupId == 0) {
                    handleGameFriendMsg(msg);
                } else if (msg.f_msgType == 0) {
                    if (msg.f_fromRoleRank == 5) {
                        handleGroupOfficialMsg(msg);
                    } else {
                        handleGroupCommonMsg(msg);
                        // The nickname color is set only on the common-member path.
                        mNickNameGroupView.setNickNameTextColor(getResources().getColor(R.color.chat_name_color));
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a message or a current role.
     */
    private void sendFriendApplication() {
        if (mChatItem != null && mChatItem.mMsg != null) {
            final MsgInfo msg = mChatItem.mMsg;
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role == null) {
                return;
            }
            // Sends the own user and role ids, the sender's user and role ids, and the message's
            // group id, which is 0 for a private chat.
            BaseNetScene sceneModel = new AddGameFriendScene(AccountMgr.getInstance().getMyselfUserId(), role.f_roleId, msg.f_fromUserId, msg.f_fromRoleId, msg.f_groupId);
            sceneModel.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject responseJson, Object msgContent) {
                    // Success needs both errorCode and errorType to be 0; any other result only
                    // shows errorMsg as a toast.
                    if (errorCode == 0 && errorType == 0) {
                        String emojiLinks = msg.f_emojiLinks;
                        try {
                            JSONArray emojiArray = new JSONArray(emojiLinks);
                            JSONArray dataArray = emojiArray.optJSONArray(0);
                            String dataStr = dataArray.optString(3);
                            JSONObject dataObject = new JSONObject(dataStr);
                            // Writes the flag back into the same nested layout: the updated object
                            // is serialized into index 3, and the array is put back at index 0.
                            // For example, a stored element of {"hasApply":0} becomes
                            // {"hasApply":1}. The button's sent state comes from this stored flag
                            // when updateViewData next reads the message.
                            if (dataObject.optInt("hasApply") == 0) {
                                dataObject.put("hasApply", 1);
                                dataArray.put(3, dataObject.toString());
                                emojiArray.put(0, dataArray);
                                msg.f_emojiLinks = emojiArray.toString();
                                MsgStorage.getInstance().addOrUpdate(msg);
                            }
                            // The tip message differs by chat kind. A group tip uses f_msgType 0
                            // and names the sender in its text, while a private tip uses f_msgType
                            // 1 with text that names no one. Both use f_type 56, copy the original
                            // message's ids, and set a fixed system label as the sender name.
                            if (msg.f_groupId > 0L) {
                                MsgInfo extra = new MsgInfo();
                                extra.f_msgType = 0;
                                extra.f_type = 56;
                                extra.f_content = "已发起好友申请，快通知" + msg.f_fromRoleName + "前往游戏通过";
                                extra.f_groupId = msg.f_groupId;
                                extra.f_fromUserId = msg.f_fromUserId;
                                extra.f_fromRoleId = msg.f_fromRoleId;
                                extra.f_toRoleId = msg.f_toRoleId;
                                extra.f_toUserId = msg.f_toUserId;
                                extra.f_fromRoleName = "系统提示";
                                long serviceTime = ConfigManager.getInstance().getLongConfig("long_time_stamp");
                                // The long_time_stamp config value is added to the local clock in
                                // milliseconds, and the sum is turned into whole seconds. For
                                // example, 2000 plus 1,000,500 gives 1,002,500, which becomes
                                // 1002.
                                extra.f_createTime = (serviceTime + System.currentTimeMillis()) / 1000;
                                MsgStorage.getInstance().add(extra);
                            } else {
                                MsgInfo extra = new MsgInfo();
                                extra.f_msgType = 1;
                                extra.f_type = 56;
                                extra.f_content = "已发起好友申请，快通知对方前往游戏通过";
                                extra.f_groupId = msg.f_groupId;
                                extra.f_fromUserId = msg.f_fromUserId;
                                extra.f_fromRoleId = msg.f_fromRoleId;
                                extra.f_toRoleId = msg.f_toRoleId;
                                extra.f_toUserId = msg.f_toUserId;
                                extra.f_fromRoleName = "系统提示";
                                long serviceTime = ConfigManager.getInstance().getLongConfig("long_time_stamp");
                                extra.f_createTime = (serviceTime + System.currentTimeMillis()) / 1000;
                                MsgStorage.getInstance().add(extra);
                            }
                        } catch (Exception e) {
                            // A parse failure here stops both the flag update and the tip message,
                            // and it shows no toast.
                            e.printStackTrace();
                        }
                    } else {
                        TGTToast.showToast(errorMsg);
                    }
                }
            });
            // The request is only submitted here; the result comes back through the callback set
            // above.
            SceneCenter.getInstance().doScene(sceneModel);
        }
    }
}
