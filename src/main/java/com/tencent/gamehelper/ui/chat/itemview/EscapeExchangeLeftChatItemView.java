/*
 * Renders an equipment-exchange bubble received from another player and lets the reader send that
 * player a game friend request. updateContent parses the message's link JSON into mExchangeInfo,
 * shows its text and item icon, and marks the offer invalid once its end time has passed. It also
 * picks the apply button's look from the friend relation and the hasApply flag. The button runs
 * onClickApply, which sends an AddGameFriendScene and, on success, stores hasApply = 1 back into
 * the message so the next bind shows the sent state; tapping the bubble opens the item detail.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.netscene.AddGameFriendScene;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.EscapeExchangeUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.widget.EscapeExchangeIconView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

/**
 * 装备交易
 */
public class EscapeExchangeLeftChatItemView extends BaseLeftChatItemView {

    private TextView mInvalidView;
    private TextView mApplyButton;
    private TextView mExchangeTextView;
    private EscapeExchangeIconView mIconView;
    /**
     * Last parsed body, used for the report map in onClickApply and for the detail page; it is
     * null after a failed parse.
     */
    private IMMsgBodyEscapeExchangeInfo mExchangeInfo;

    public EscapeExchangeLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_escape_exchange_content;
    }

    @Override
    protected void initContentView() {
        mInvalidView =  findViewById(R.id.invalid_view);
        mApplyButton = findViewById(R.id.apply_button);
        // The button is made visible only here; the right-hand view, which uses the same layout,
        // never touches it.
        mApplyButton.setVisibility(View.VISIBLE);
        mApplyButton.setOnClickListener(v -> onClickApply());
        mExchangeTextView = findViewById(R.id.exchange_text);
        mIconView = findViewById(R.id.item_icon_view);
    }

    private void onClickApply() {
        if (mChatItem == null || mChatItem.mMsg == null) return;
        MsgInfo msg = mChatItem.mMsg;
        long userId = AccountMgr.getInstance().getMyselfUserId();
        long roleId = AccountMgr.getInstance().getCurrentRoleId();

        // The request goes from the current account's user and role to the message sender's user
        // and role, with the chat's group id.
        AddGameFriendScene scene = new AddGameFriendScene(userId, roleId, msg.f_fromUserId, msg.f_fromRoleId, msg.f_groupId);
        scene.setNoPromptMsg(true);
        // Success needs both result codes to be zero; any other pair toasts the returned text s
        // and stores nothing.
        scene.setCallback((i, i1, s, file, o) -> {
            if (i == 0 && i1 == 0) {
                TGTToast.showToast("发送好友申请成功");
                // Parses the captured msg again rather than using mExchangeInfo, so the flag lands
                // on the tapped message even if mChatItem changes before this callback runs. The
                // != 1 check skips the rewrite and the storage write when the message is already
                // marked.
                IMMsgBodyEscapeExchangeInfo info = JsonUtils.fromJson(ChatUtil.getLinkStr(msg.f_emojiLinks), IMMsgBodyEscapeExchangeInfo.class);
                if (info != null && info.hasApply != 1) {
                    info.hasApply = 1;
                    msg.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(31, 0, 2, JsonUtils.toJson(info));
                    MsgStorage.getInstance().addOrUpdate(msg);
                }

                // If the managers hold no entry for the sender, a minimal contact is built from
                // the name, avatar and role fields carried in the message, so the friend message
                // can still be sent.
                AppContact appContact = AppContactManager.getInstance().getAppContact(msg.f_fromUserId);
                if (appContact == null) {
                    appContact = new AppContact();
                    appContact.f_userId = msg.f_fromUserId;
                    appContact.f_nickname = msg.f_fromUserName;
                    appContact.f_avatar = msg.f_fromUserIcon;
                }

                Contact contact = ContactManager.getInstance().getContact(msg.f_fromRoleId);
                if (contact == null) {
                    contact = new Contact();
                    contact.f_roleId = msg.f_fromRoleId;
                    contact.f_roleName = msg.f_fromRoleName;
                }
                ChatUtil.sendAddGameFriendMsg(appContact, contact);
            } else {
                TGTToast.showToast(s);
            }
        });
        SceneCenter.getInstance().doScene(scene);
        // This is logged as soon as the scene starts, before its callback runs, so it counts taps
        // rather than successful requests.
        DataReportManager.reportModuleLogData(106012, 200461, 2, 6, 23,
                EscapeExchangeUtil.getReportMap(mExchangeInfo));
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        IMMsgBodyEscapeExchangeInfo escapeExchangeInfo = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyEscapeExchangeInfo.class);
        mExchangeInfo = escapeExchangeInfo;
        if (mExchangeInfo == null) return;
        mExchangeTextView.setText(mExchangeInfo.text);
        mIconView.updateView(mExchangeInfo.itemInfo);
        // endAt is scaled by 1000 to compare with the millisecond clock, so endAt 100 becomes
        // 100000 ms and any later time shows the invalid marker.
        if (mExchangeInfo.endAt * 1000L < System.currentTimeMillis()) {
            mInvalidView.setVisibility(View.VISIBLE);
        } else {
            mInvalidView.setVisibility(View.GONE);
        }
        // Friendship is checked first, so a player who is already a friend shows the grey label
        // whatever hasApply says. Otherwise hasApply 0 shows the active button, and any other
        // value, such as 1 after onClickApply, shows the grey sent label.
        if(FriendRelationUtil.isFriendOfCurrentRole(msgInfo.f_fromRoleId)){
            mApplyButton.setBackgroundResource(0);
            mApplyButton.setText("已是游戏好友");
            mApplyButton.setTextAppearance(getContext(),R.style.T12R);
            mApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        } else {
            if (mExchangeInfo.hasApply == 0) {
                mApplyButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                mApplyButton.setText("发送申请");
                mApplyButton.setTextAppearance(getContext(),R.style.T12M);
                mApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            } else {
                mApplyButton.setBackgroundResource(0);
                mApplyButton.setText("已发送申请");
                mApplyButton.setTextAppearance(getContext(),R.style.T12R);
                mApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
            }
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem == null || mChatItem.mMsg == null || mExchangeInfo == null)  return;
        MsgHelper.showEscapeExchangeDetail(getContext(), mExchangeInfo.itemInfo);
    }
}
