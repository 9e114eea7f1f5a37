/*
 * Renders a sent chat bubble that shows a game profile card: role name, server, rank icon and
 * text, season match count, K/D and win rate. initView must run first, since it binds every view
 * field that updateViewData later fills. On each bind, updateViewData sets the avatar and makes a
 * card tap open the current user's battle record. It then parses the message's f_emojiLinks
 * payload into the card fields and shows the send state, with a resend dialog when sending failed.
 * Last, it applies nickname handling chosen by chat kind and message type.
 */
package com.tencent.g4p.chatv2.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.chatv2.data.GameProfileMsgData;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameProfileRightChatItemView extends ChatItemView {

    /**
     * Send-state indicators driven by msgInfo.f_status in updateViewData.
     */
    private ProgressBar loadingBar;
    private ImageView errorIcon;

    private TextView sendApplicationButton;

    private TextView roleName;
    private TextView roleServer;
    private ImageView rankImage;
    private TextView rankText;
    private TextView seasonMatchCount;
    private TextView seasonKd;
    private TextView winRate;

    /**
     * Card area whose tap opens the battle record screen; its listener is replaced on every bind.
     */
    private View contentFrame;

    public GameProfileRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_game_profile_right_view;
    }

    @Override
    protected void initView() {
        // Runs the base class setup before this layout's own views are looked up.
        initBaseView();
        loadingBar = (ProgressBar) super.findViewById(R.id.loading);
        errorIcon = (ImageView) super.findViewById(R.id.error);
        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);

        sendApplicationButton = (TextView) findViewById(R.id.game_profile_send_application_button);

        roleName = (TextView) findViewById(R.id.game_profile_role_name);
        roleServer = (TextView) findViewById(R.id.game_profile_role_server);
        rankImage = (ImageView) findViewById(R.id.game_profile_rank_img);
        rankText = (TextView) findViewById(R.id.game_profile_rank_text);
        seasonMatchCount = (TextView) findViewById(R.id.game_profile_season_match_count);
        seasonKd = (TextView) findViewById(R.id.game_profile_season_kd);
        winRate = (TextView) findViewById(R.id.game_profile_win_rate);

        mInfoFrame = (LinearLayout) findViewById(R.id.info_frame);

        contentFrame = findViewById(R.id.content_frame);
    }

    @Override
    protected void updateViewData() {
        // With no item or message, nothing is rebound and the views keep whatever they showed
        // before.
        if (mChatItem!=null && mChatItem.mMsg!=null){
            MsgInfo msgInfo = mChatItem.mMsg;
            displayAvatarView(CommonHeaderItem.createItem(msgInfo), mAvatarGroupView);

            // The listener is set again on each bind so that the closure captures this bind's
            // msgInfo for the report branch.
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, BattleRecordActivity.class);
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    if (currentRole != null) {
                        // An empty user id returns early, because Long.parseLong("") would throw
                        // NumberFormatException; a null current role also makes the tap do
                        // nothing.
                        if (Util.getUserId().isEmpty()) {
                            return;
                        }
                        BattleRecordActivity.openBattleRecordWithIntent(mContext, intent, Long.parseLong(Util.getUserId()), currentRole.f_roleId, "record");
                        // The report code depends on the chat kind: f_groupId 0 sends 106012, and
                        // any other group id sends 106013. The remaining arguments are the same in
                        // both branches.
                        if (msgInfo.f_groupId==0L){
                            DataReportManager.reportModuleLogData(106012,200303,2,6, 33,null);
                        }else{
                            DataReportManager.reportModuleLogData(106013,200303,2,6, 33,null);
                        }
                    }
                }
            });


            String json = msgInfo.f_emojiLinks;
            try {
                // f_emojiLinks must be a JSON array whose first element is an array with a JSON
                // object string at index 3. If any level is missing, the exception is caught and
                // the role fields are cleared.
                JSONArray jsonArray = new JSONArray(json);
                JSONArray jsonArrayEmoji = jsonArray.optJSONArray(0);
                String emoji = jsonArrayEmoji.optString(3);
                JSONObject emojiJsonObject = new JSONObject(emoji);
                GameProfileMsgData gameProfileMsgData = GameProfileMsgData.parseFromJson(emojiJsonObject);

                roleName.setText(gameProfileMsgData.roleName);
                roleServer.setText(gameProfileMsgData.serverName);

                // Glide loads the rank icon asynchronously, so rankImage may show the old drawable
                // until the new image arrives.
                GlideUtil.with(mContext).load(gameProfileMsgData.divUrl).into(rankImage);
                rankText.setText(gameProfileMsgData.divName);
                seasonMatchCount.setText(gameProfileMsgData.seasonTotalMatchCount);
                seasonKd.setText(gameProfileMsgData.seasonKD);
                winRate.setText(gameProfileMsgData.seasonWinRate);
            } catch (Exception e) {
                e.printStackTrace();
                roleName.setText("");
                roleServer.setText("");
                rankImage.setImageDrawable(null);
                rankText.setText("");
                seasonMatchCount.setText("");
                seasonKd.setText("");
                winRate.setText("");
            }

            // Clears any resend listener left by an earlier bind; only status 2 installs one
            // again. A status other than 0, 1 or 2 leaves both indicators as they were.
            setOnClickListener(null);
            // Status 0 hides both indicators, 1 shows only the spinner, and 2 shows only the error
            // icon and makes the whole item tappable for resend.
            switch (msgInfo.f_status) {
                case 0:
                    loadingBar.setVisibility(View.INVISIBLE);
                    errorIcon.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    loadingBar.setVisibility(View.VISIBLE);
                    errorIcon.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    loadingBar.setVisibility(View.INVISIBLE);
                    errorIcon.setVisibility(View.VISIBLE);
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a confirmation dialog with no title, one highlighted resend
                            // button, and a question asking whether to resend.
                            final CustomDialogFragment fragment = new CustomDialogFragment();
                            fragment.setTitleVisibility(View.GONE);
                            fragment.setRightButtonText("重新发送");
                            fragment.setRightButtonTextColorId(R.color.r_btn_orange_orange);
                            fragment.setContent("是否重新发送该消息？");
                            fragment.setRightOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    fragment.dismiss();
                                    // The message is read from mChatItem at click time, not from
                                    // the captured msgInfo. Types 0, 1, 4 and 5 go through the
                                    // text resend, type 3 through the official resend, and any
                                    // other type only closes the dialog.
                                    if (mChatItem.mMsg.f_msgType == 0 ||
                                            mChatItem.mMsg.f_msgType == 1 ||
                                            mChatItem.mMsg.f_msgType == 4 ||
                                            mChatItem.mMsg.f_msgType == 5) {
                                        ChatModel.reSendTextMsg(mChatItem.mMsg);
                                    } else if (mChatItem.mMsg.f_msgType == 3) {
                                        ChatModel.reSendOfficialMsg(mChatItem.mMsg);
                                    }

                                }
                            });
                            // mContext must be a FragmentActivity, or the cast throws
                            // ClassCastException.
                            fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "send_text_again");
                        }
                    });
                    break;
            }
            // Only types 0, 1, 4 and 5 get nickname handling. Direct chats (group id 0) use the
            // friend style. In groups, only type 0 is handled: rank 5 uses the official style, and
            // every other rank uses the common style with the standard name colour.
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
}
