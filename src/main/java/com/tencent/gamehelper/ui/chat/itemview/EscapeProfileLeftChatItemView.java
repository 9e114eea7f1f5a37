/*
 * Renders another player's profile card in chat and lets the reader send that player a game friend
 * request. updateContent parses the message's link JSON into an IMMsgBodyEscapeProfile, fills the
 * name, server, rank, season and revenue views, and styles the apply button from the friend
 * relation and the hasApply flag. The button runs onClickApply, which sends an AddGameFriendScene
 * and, on success, writes hasApply = 1 back into the stored message so the next bind shows the
 * sent state. Tapping the card opens the sender's record home and reports the visit.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeProfile;
import com.tencent.gamehelper.ui.chat.netscene.AddGameFriendScene;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.Map;

/**
 * 个人档案
 */
public class EscapeProfileLeftChatItemView extends BaseLeftChatItemView {

    private TextView mApplyButton;
    private TextView mRoleNameTextView;
    private TextView mRoleServerTextView;
    private ImageView mRankImageView;
    private TextView mRankTextView;
    private TextView mMatchCountTextView;
    private TextView mSeasonKDTextView;
    private TextView mTotalRevenueTextView;

    public EscapeProfileLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_escape_profile_content;
    }

    @Override
    protected void initContentView() {
        mApplyButton = findViewById(R.id.apply_button);
        // Only the received card shows the apply button; the right-hand view, which uses the same
        // layout, never touches it.
        mApplyButton.setVisibility(View.VISIBLE);
        mApplyButton.setOnClickListener(v -> onClickApply());
        mRoleNameTextView = findViewById(R.id.profile_role_name);
        mRoleServerTextView = findViewById(R.id.profile_role_server);
        mRankImageView = findViewById(R.id.profile_rank_img);
        mRankTextView = findViewById(R.id.profile_rank_text);
        mMatchCountTextView = findViewById(R.id.profile_season_match_count);
        mSeasonKDTextView = findViewById(R.id.profile_season_kd);
        mTotalRevenueTextView = findViewById(R.id.profile_total_revenue);
    }

    /**
     * Takes everything from the bound message, since this view keeps no parsed profile between
     * binds.
     */
    private void onClickApply() {
        if (mChatItem == null || mChatItem.mMsg == null) return;
        MsgInfo msg = mChatItem.mMsg;
        long userId = AccountMgr.getInstance().getMyselfUserId();
        long roleId = AccountMgr.getInstance().getCurrentRoleId();

        // The request goes from the current account's user and role to the sender's user and role,
        // with the chat's group id.
        AddGameFriendScene scene = new AddGameFriendScene(userId, roleId, msg.f_fromUserId, msg.f_fromRoleId, msg.f_groupId);
        scene.setNoPromptMsg(true);
        scene.setCallback((i, i1, s, file, o) -> {
            // Both result codes must be zero for success; otherwise the returned text s is toasted
            // and nothing is stored.
            if (i == 0 && i1 == 0) {
                TGTToast.showToast("发送好友申请成功");
                // Parses the captured msg again and sets hasApply only when it is not already 1,
                // then regenerates the link string and saves the message so later binds read the
                // sent state.
                IMMsgBodyEscapeProfile info = JsonUtils.fromJson(ChatUtil.getLinkStr(msg.f_emojiLinks), IMMsgBodyEscapeProfile.class);
                if (info != null && info.hasApply != 1) {
                    info.hasApply = 1;
                    msg.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(29, 0, 2, JsonUtils.toJson(info));
                    MsgStorage.getInstance().addOrUpdate(msg);
                }

                // Missing manager entries are replaced by contacts filled from the message's own
                // sender fields, so the friend message is sent either way.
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
    }

    private void reportVisit(MsgInfo msgInfo) {
        // The friend-type map for the sender gets a fixed type of 2. The module id depends on the
        // chat: group id 0 reports 106012, and any other group id reports 106013.
        Map<String, String> map = ReportUtil.getFriendTypeMap(msgInfo.f_fromRoleId, msgInfo.f_fromUserId, "");
        map.put("type", "2");
        DataReportManager.reportModuleLogData(msgInfo.f_groupId == 0L ? 106012 : 106013, 200303, 2, 6, 33,
                map);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        IMMsgBodyEscapeProfile profile = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyEscapeProfile.class);
        // A failed parse returns before any view changes, leaving the previous bind's content and
        // button in place.
        if (profile == null) return;
        mRoleNameTextView.setText(profile.roleName);
        // Server and area names are joined with no separator, so "S1" and "East" show as "S1East".
        mRoleServerTextView.setText(String.format("%s%s", profile.serverName, profile.areaName));
        GlideUtil.with(mContext).load(profile.divUrl).into(mRankImageView);
        mRankTextView.setText(profile.divName);
        mMatchCountTextView.setText(TGTUtils.num2String(profile.seasonTotalMatchCount, 2));
        mSeasonKDTextView.setText(profile.seasonKD);
        mTotalRevenueTextView.setText(DataUtil.formatSubwayRevenue(profile.totalRevenue));

        // Friendship wins over hasApply: a friend always gets the grey label. A non-friend gets
        // the active button when hasApply is 0 and the grey sent label for any other value.
        if(FriendRelationUtil.isFriendOfCurrentRole(msgInfo.f_fromRoleId)){
            mApplyButton.setBackgroundResource(0);
            mApplyButton.setText("已是游戏好友");
            mApplyButton.setTextAppearance(getContext(), R.style.T12R);
            mApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        } else {
            if (profile.hasApply == 0) {
                mApplyButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                mApplyButton.setText("发送申请");
                mApplyButton.setTextAppearance(getContext(), R.style.T12M);
                mApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            } else {
                mApplyButton.setBackgroundResource(0);
                mApplyButton.setText("已发送申请");
                mApplyButton.setTextAppearance(getContext(), R.style.T12R);
                mApplyButton.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
            }
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem == null || mChatItem.mMsg == null) return;
        // Opens the record home of the sender, not of the current account, and only then logs the
        // visit.
        PGProtocol.getBattleRecordProtocol().openRecordHome(mContext, msgInfo.f_fromUserId, msgInfo.f_fromRoleId);
        reportVisit(msgInfo);
    }
}
