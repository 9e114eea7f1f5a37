/*
 * Renders an outgoing became-game-friends bubble in the right chat frame. Each bind parses the
 * link JSON into a body field and shows both role names. The action button's click handler reports
 * a module log event with ext9 "1" and launches the game. Unlike the left view, it does not check
 * replyOp and does not restyle the button.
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

public class BecomeGameFriendRightChatItemView extends BaseRightChatItemView {
    private TextView mFromRoleNameTextView;
    private TextView mToRoleNameTextView;
    private IMMsgBodyAddGameFriend msgBody;

    public BecomeGameFriendRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_become_game_friend_right_content;
    }

    @Override
    protected void initContentView() {
        mFromRoleNameTextView = findViewById(R.id.from_role_name);
        mToRoleNameTextView = findViewById(R.id.to_role_name);
        // The button is held only through its click listener, because nothing restyles it after
        // binding.
        TextView actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(view -> handleClickButton());
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        final String linkStr = ChatUtil.getLinkStr(msgInfo.f_emojiLinks);
        msgBody = JsonUtils.fromJson(linkStr, IMMsgBodyAddGameFriend.class);
        if (msgBody != null) {
            mFromRoleNameTextView.setText(msgBody.applicantGameRoleName);
            mToRoleNameTextView.setText(msgBody.replyerGameRoleName);
        }
    }

    private void handleClickButton() {
        if (mChatItem == null) {
            return;
        }

        MsgInfo msgInfo = mChatItem.mMsg;
        // A body must have parsed for the click to act. It serves only as a gate, since none of
        // the body's fields are read here.
        if (msgInfo == null || msgBody == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        final String userId = String.valueOf(msgInfo.f_fromUserId);
        params.put("ext6", userId);
        params.put("ext9", "1");
        params.put("type", "3");
        DataReportManager.reportModuleLogData(106012, 200304, 2, 6, 33, params);

        // 跳转游戏
        ButtonHandler.launchGameDirectly(getContext());
    }

}
