/*
 * Shows one player row in the tower-defence team card: `bind` copies a
 * `RecordDetailModel.UgcmPlayer` into the rank, avatar, name and two info columns, and highlights
 * the row when it belongs to the signed-in account. `bind` also stores the user id, area id,
 * privacy flag and authorization flag in fields. The avatar click handler and the add-friend click
 * handler read those fields later. `setFriendStatus` picks which friend widget is shown. In state
 * 1 a tap sends an `AddFriendScene` through `SceneCenter`, and a successful reply is posted to the
 * main looper to switch the icon to the "added" state.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.utils2.TextHelper;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

public class SingleGameOasisTDGamePlayerView extends FrameLayout {
    private TextView rankView = null;
    private RoundedImageView avatarView = null;
    private TextView nameView = null;
    private TextView info0View = null;
    private TextView info1View = null;
    private ImageView friendStatusImage = null;
    private View hasntInAppTip = null;
    private View isMeFlag = null;
    private View isMeMask = null;
    private View divider = null;

    /**
     * Both ids stay -1 until `bind` runs. The click handlers read these fields at tap time, so
     * they always act on the most recent `bind`.
     */
    private long userId = -1;
    private long areaId = -1;
    /**
     * Both flags come from the bound player and are checked in order by the avatar click handler.
     */
    private boolean hideInfo = false;
    private boolean authorized = false;

    public SingleGameOasisTDGamePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public SingleGameOasisTDGamePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameOasisTDGamePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // The layout is attached to this FrameLayout (attachToRoot true), so the `findViewById`
        // calls below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_oasis_tdgame_player, this, true);

        rankView = findViewById(R.id.user_rank);
        avatarView = findViewById(R.id.user_avatar);
        nameView = findViewById(R.id.user_name);
        info0View = findViewById(R.id.info_0_view);
        info1View = findViewById(R.id.info_1_view);
        friendStatusImage = findViewById(R.id.friend_status_image);
        hasntInAppTip = findViewById(R.id.hasnt_in_app_tip);
        isMeFlag=findViewById(R.id.isme_flag);
        isMeMask=findViewById(R.id.isMe_mask);
        divider = findViewById(R.id.divider);

        avatarView.setOval(true);

        // Privacy is checked before authorization, so a private player shows the hide tip even
        // when authorized. The battle record opens only when both checks pass, using the stored
        // `userId` and `areaId`.
        avatarView.setOnClickListener(v -> {
            if (hideInfo) {
                TGTToast.showToast(R.string.player_hide_tip);
                return;
            }

            if (!authorized) {
                TGTToast.showToast(R.string.toast_gamedata_noauth);
                return;
            }

            BattleRecordActivity.openBattleRecord(getContext(), userId, areaId);
        });
    }

    /**
     * 控制分割线是否显示
     * @param visible 是否显示
     */
    public void setDividerVisible(boolean visible){
        // GONE rather than INVISIBLE, so a hidden divider takes no space. The team card hides it
        // on the last row.
        divider.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * 绑定UgcmPlayer数据
     * @param ugcmPlayer 玩家数据
     */
    public void bind(RecordDetailModel.UgcmPlayer ugcmPlayer) {
        // The numeric `userId` comes from `DataUtil.optLong` on the string id. The raw string is
        // still used below for the isMe comparison, and `areaId` is taken from `roleId`.
        userId = DataUtil.optLong(ugcmPlayer.userId);
        areaId = ugcmPlayer.roleId;
        hideInfo = ugcmPlayer.isPrivacy;
        authorized = ugcmPlayer.hasPersonalAuth;

        // `selfRank` is shown as its decimal string, for example 3 becomes "3".
        rankView.setText(String.valueOf(ugcmPlayer.selfRank));
        // The avatar loads through `GlideUtil` with the shared avatar options into the oval image
        // set up in `initViews`.
        GlideUtil.with(getContext()).load(ugcmPlayer.roleIcon).apply(OptionsUtil.sAvatarOptions).into(avatarView);
        nameView.setText(ugcmPlayer.roleName);
        // Only indexes 0 and 1 of `infoValues` are shown. The matching column headings come from
        // the first player's `infoKeys` in `SingleGameOasisTeamView.bindTeam`.
        info0View.setText(TextHelper.getListItem(ugcmPlayer.infoValues, 0));
        info1View.setText(TextHelper.getListItem(ugcmPlayer.infoValues, 1));
        // `TextUtils.equals` compares the string ids; two nulls count as equal and one null as
        // unequal.
        boolean isMe = TextUtils.equals(ugcmPlayer.userId, AccountMgr.getUserId());
        isMeFlag.setVisibility(isMe?VISIBLE:GONE);
        isMeMask.setVisibility(isMe?VISIBLE:GONE);
        // Both colors are set in either branch, so name and info text always get an explicit
        // color: brand color for the own row, 65% white for others.
        int cg_brand_600 = getContext().getResources().getColor(R.color.CgBrand_600);
        int white_A65 = getContext().getResources().getColor(R.color.White_A65);
        nameView.setTextColor(isMe?cg_brand_600:white_A65);
        info0View.setTextColor(isMe?cg_brand_600:white_A65);
        info1View.setTextColor(isMe?cg_brand_600:white_A65);

        // Friend state is applied last. The click handler it installs reads `userId` when tapped,
        // not when installed.
        setFriendStatus(ugcmPlayer.addFriendStates);
    }

    /**
     * 控制好友的状态
     * @param status -1：隐藏加好友图标和未在平台Tip；0：显示未在平台Tip；1：显示添加好友图标；2：显示已添加图标
     */
    public void setFriendStatus(int status) {
        // Statuses outside -1..2 match no case and leave the friend icon and tip as they were.
        switch (status) {
            case -1:
                friendStatusImage.setVisibility(GONE);
                hasntInAppTip.setVisibility(GONE);
                break;
            case 0:
                friendStatusImage.setVisibility(GONE);
                hasntInAppTip.setVisibility(VISIBLE);
                break;
            case 1:
                hasntInAppTip.setVisibility(GONE);
                // State 1 shows the add icon at full alpha and installs the tap handler that sends
                // the request.
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduser_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(1f);
                friendStatusImage.setOnClickListener(v -> {
                    // No request is sent when the stored id is 0.
                    if (userId == 0) {
                        return;
                    }

                    // The request is sent only when `checkAuth` for "ADD_FRIEND" returns true.
                    if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                        return;
                    }

                    BaseNetScene scene = new AddFriendScene(Long.toString(userId), -1L);
                    // Success needs both `errType` and `errCode` to be 0. Any other pair shows the
                    // server's `errMsg` as a toast and leaves the add icon active.
                    scene.setCallback((errType, errCode, errMsg, scene1, req) -> {
                        if (errType == 0 && errCode == 0) {
                            showAddFriendSuccess();
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    });
                    SceneCenter.getInstance().doScene(scene);
                });
                break;
            // State 2 dims the icon to 25% alpha and removes the click listener, so an
            // already-added player cannot be requested again.
            case 2:
                hasntInAppTip.setVisibility(GONE);
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(0.25f);
                friendStatusImage.setOnClickListener(null);
                break;
        }
    }

    private void showAddFriendSuccess() {
        // Posting to the main looper runs the view changes on the UI thread whichever thread
        // delivers the scene callback. It gives the same look as state 2 plus a success toast, and
        // does not touch `hasntInAppTip`.
        MainLooper.getInstance().post(() -> {
            friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
            friendStatusImage.setVisibility(VISIBLE);
            friendStatusImage.setAlpha(0.25f);
            friendStatusImage.setOnClickListener(null);
            TGTToast.showToast(R.string.moment_add_friend_success);
        });
    }
}
