/*
 * Renders an incoming add-game-friend request bubble inside the left-side chat frame. On each
 * bind, updateContent parses the message's link JSON into a body, shows the applicant and replyer
 * role names, and styles the reply button by the body's replyOp. The parsed body is kept in a
 * field, so the reply click handler works on the item that was bound last.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyAddGameFriend;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;

public class AddGameFriendLeftChatItemView extends BaseLeftChatItemView {
    private TextView mFromRoleNameTextView;
    private TextView mToRoleNameTextView;
    /**
     * Set by each updateContent call; it is null when the link JSON fails to parse, and then
     * clicks do nothing.
     */
    private IMMsgBodyAddGameFriend msgBody;
    private TextView mReplyButton;

    public AddGameFriendLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_add_game_friend_left_content;
    }

    @Override
    protected void initContentView() {
        mFromRoleNameTextView = findViewById(R.id.from_role_name);
        mToRoleNameTextView = findViewById(R.id.to_role_name);
        mReplyButton = findViewById(R.id.reply);
        mReplyButton.setOnClickListener(view -> handleClickReply());
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        final String linkStr = ChatUtil.getLinkStr(msgInfo.f_emojiLinks);
        msgBody = JsonUtils.fromJson(linkStr, IMMsgBodyAddGameFriend.class);
        // On a parse failure the text views and button are left as they were after any earlier
        // bind.
        if (msgBody != null) {
            mFromRoleNameTextView.setText(msgBody.applicantGameRoleName);
            mToRoleNameTextView.setText(msgBody.replyerGameRoleName);
            // A replyOp of 1 gets the approved text and muted colors; any other value shows the
            // approve prompt with the stronger styling.
            if (msgBody.replyOp == 1) {
                mReplyButton.setText(R.string.approved);
                mReplyButton.setTextColor(getResources().getColor(R.color.Black_A25));
                mReplyButton.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            } else {
                mReplyButton.setText(R.string.approve_apply);
                mReplyButton.setTextColor(getResources().getColor(R.color.Black_A85));
                mReplyButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            }
        }
    }

    private void handleClickReply() {
        if (mChatItem == null) {
            return;
        }

        MsgInfo msgInfo = mChatItem.mMsg;
        if (msgInfo == null || msgBody == null) {
            return;
        }

        // A request that is already replied to (replyOp 1) ignores clicks, which matches the muted
        // styling set in updateContent.
        if (msgBody.replyOp == 1) {
            return;
        }

        MsgHelper.handleReplyAddGameFriendClick(msgInfo, msgBody);
    }

}
