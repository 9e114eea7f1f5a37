/*
 * Renders an incoming became-game-friends bubble in the left chat frame. Each bind parses the
 * message's link JSON into a body field, shows the applicant and replyer role names, and styles
 * the action button by replyOp. A click on the button reports a module log event tagged with the
 * message's user id and then launches the game through ButtonHandler. This happens only when a
 * body exists and replyOp is not 1.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyAddGameFriend;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;

import java.util.HashMap;
import java.util.Map;

public class BecomeGameFriendLeftChatItemView extends BaseLeftChatItemView {
    private TextView mFromRoleNameTextView;
    private TextView mToRoleNameTextView;
    private IMMsgBodyAddGameFriend msgBody;
    private TextView mActionButton;

    public BecomeGameFriendLeftChatItemView(Context context) {
        super(context);
    }



    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_become_game_friend_left_content;
    }

    @Override
    protected void initContentView() {
        mFromRoleNameTextView = findViewById(R.id.from_role_name);
        mToRoleNameTextView = findViewById(R.id.to_role_name);
        mActionButton = findViewById(R.id.action_button);
        mActionButton.setOnClickListener(view -> {
            handleClickButton();
        });
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        final String linkStr = ChatUtil.getLinkStr(msgInfo.f_emojiLinks);
        // Kept in a field for handleClickButton; it is null on a parse failure, which disables
        // clicks.
        msgBody = JsonUtils.fromJson(linkStr, IMMsgBodyAddGameFriend.class);
        if (msgBody != null) {
            mFromRoleNameTextView.setText(msgBody.applicantGameRoleName);
            mToRoleNameTextView.setText(msgBody.replyerGameRoleName);
            // Only the button colors change with replyOp; its text is not touched here.
            if (msgBody.replyOp == 1) {
                mActionButton.setTextColor(getResources().getColor(R.color.Black_A25));
                mActionButton.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            } else {
                mActionButton.setTextColor(getResources().getColor(R.color.Black_A85));
                mActionButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            }
        }
    }

    private void handleClickButton() {
        if (mChatItem == null) {
            return;
        }

        MsgInfo msgInfo = mChatItem.mMsg;
        if (msgInfo == null || msgBody == null) {
            return;
        }

        // A replyOp of 1 suppresses both the report and the game launch, in line with the muted
        // styling.
        if (msgBody.replyOp == 1) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The message's f_fromUserId goes into ext6 as a string. ext9 is "2" here, while the
        // right-side view sends "1".
        final String userId = String.valueOf(msgInfo.f_fromUserId);
        params.put("ext6", userId);
        params.put("ext9", "2");
        params.put("type", "3");
        DataReportManager.reportModuleLogData(106012, 200304, 2, 6, 33, params);

        // 跳转游戏
        ButtonHandler.launchGameDirectly(getContext());
    }

}
