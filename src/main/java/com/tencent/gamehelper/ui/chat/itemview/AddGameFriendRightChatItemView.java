/*
 * Renders an outgoing add-game-friend request bubble inside the right-side chat frame. Each bind
 * parses the message's link JSON and shows the applicant and replyer role names. Unlike the left
 * version, it keeps no body field and has no reply button.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyAddGameFriend;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;

public class AddGameFriendRightChatItemView extends BaseRightChatItemView {
    private TextView mFromRoleNameTextView;
    private TextView mToRoleNameTextView;

    public AddGameFriendRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_add_game_friend_right_content;
    }

    @Override
    protected void initContentView() {
        mFromRoleNameTextView = findViewById(R.id.from_role_name);
        mToRoleNameTextView = findViewById(R.id.to_role_name);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        final String linkStr = ChatUtil.getLinkStr(msgInfo.f_emojiLinks);
        IMMsgBodyAddGameFriend msgBody = JsonUtils.fromJson(linkStr, IMMsgBodyAddGameFriend.class);
        // If parsing returns null, the role name views keep whatever text they held before.
        if (msgBody != null) {
            mFromRoleNameTextView.setText(msgBody.applicantGameRoleName);
            mToRoleNameTextView.setText(msgBody.replyerGameRoleName);
        }
    }

}
