/*
 * Builds the in-app banner view for one new chat message and opens that chat when the banner is
 * tapped. The constructors inflate the layout and bind the child views. setData fills the avatar,
 * name, content and @-me tip from a MsgInfo and stores that message. A tap then routes the stored
 * message to the team, group or private chat screen. If no message has been set yet, a tap only
 * logs and returns.
 */
package com.tencent.gamehelper.ui.chat.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chatteam.ChatTeamRoomActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.tlog.Logger;

/**
 * 新消息通知悬浮窗view
 */
public class ChatRemindNotifyView extends FrameLayout {
    private static final String TAG = "ChatRemindNotifyView";
    private ImageView avatar;
    private TextView nickName;
    private TextView msgContent;
    private TextView atMeTips;
    private MsgInfo msgInfo;

    public ChatRemindNotifyView(Context context) {
        this(context, null);
    }

    public ChatRemindNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRemindNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.chat_remind_window_layout, this);
        initView();
    }

    /**
     * The branches are tested in order: team, then group, then private, so a message matching more
     * than one test opens the first match. The screen is launched from ActivityUtil's current
     * activity, so nothing opens while that is null.
     */
    private void gotoChatPage(MsgInfo msg) {
        Activity attachActivity = ActivityUtil.gCurrentActivity;
        if (attachActivity == null || msg == null) {
            Logger.log(TAG, "gotoChatPage fail, attachActivity:" + attachActivity + " msg:" + msg);
            return;
        }
        if (ChatUtil.isTeamChat(msg)) {
            ChatTeamRoomActivity.launch(attachActivity);
        } else if (ChatUtil.isGroupChat(msg)) {
            // The group chat is opened for the account's current role, not for the role recorded
            // on the message.
            long curRoleId = AccountMgr.getInstance().getCurrentRoleId();
            ChatActivity.startGameChat(attachActivity, msg.f_groupId, curRoleId);
        } else if (ChatUtil.isPrivateChat(msg)) {
            boolean isAI = ChatUtil.isAIChat(msg);
            ChatActivity.startPrivateChat(attachActivity, msg.f_fromUserId, msg.f_fromRoleId, msg.f_toUserId, msg.f_toRoleId, isAI);
        } else {
            Logger.log(TAG, "gotoChatPage fail, msg:" + msg);
        }
    }

    private void initView() {
        // The listener reads the field when the tap happens, so a later setData call changes where
        // the banner leads.
        setOnClickListener(v -> {
            gotoChatPage(msgInfo);
        });
        avatar = findViewById(R.id.avatar);
        nickName = findViewById(R.id.nick_name);
        msgContent = findViewById(R.id.content);
        atMeTips = findViewById(R.id.at_me_tips);
    }

    /**
     * msg must be non-null because its fields are read directly. Each field falls back to its
     * role-level value only when the user-level value is null or empty.
     */
    public void setData(MsgInfo msg) {
        this.msgInfo = msg;
        String iconUrl = TextUtils.isEmpty(msg.f_fromUserIcon) ? msg.f_fromRoleIcon : msg.f_fromUserIcon;
        // 头像
        GlideUtil.with(getContext()).load(iconUrl).apply(OptionsUtil.sAvatarOptions).into(avatar);

        // 昵称
        String name = TextUtils.isEmpty(msg.f_fromUserName) ? msg.f_fromRoleName : msg.f_fromUserName;
        nickName.setText(name);

        // 内容
        String content = TextUtils.isEmpty(msg.f_typeName) ? ChatUtil.getTranslatedText(msg) : msg.f_typeName;
        msgContent.setText(content);

        // @我的消息
        atMeTips.setVisibility(msg.f_beAt ? VISIBLE : GONE);
    }
}
