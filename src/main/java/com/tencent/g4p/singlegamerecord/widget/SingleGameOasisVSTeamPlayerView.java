/*
 * Renders one player row of the versus-team card with four info columns. `bind` copies a
 * `RecordDetailModel.UgcmPlayer` into the avatar, name and values, and highlights the row when the
 * player's id equals the signed-in account's id. The ids and permission flags stored by `bind` are
 * read later by two tap handlers. Tapping the avatar opens the player's battle record when privacy
 * and authorization allow. Tapping the add-friend icon in state 1 sends an `AddFriendScene`, and a
 * successful reply is applied on the main looper.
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

public class SingleGameOasisVSTeamPlayerView extends FrameLayout {
    private RoundedImageView avatarView = null;
    private TextView info0View = null;
    private TextView info1View = null;
    private TextView info2View = null;
    private TextView info3View = null;
    private TextView nameView = null;
    private ImageView friendStatusImage = null;
    private View hasntInAppTip = null;
    private View isMeFlag = null;
    private View isMeMask = null;
    private View divider = null;

    /**
     * Both ids default to -1 and are overwritten by `bind`. The handlers use the values from the
     * last `bind`.
     */
    private long userId = -1;
    private long areaId = -1;
    /**
     * Permission flags from the bound player. The avatar handler checks `hideInfo` first, then
     * `authorized`.
     */
    private boolean hideInfo = false;
    private boolean authorized = false;

    public SingleGameOasisVSTeamPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public SingleGameOasisVSTeamPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameOasisVSTeamPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // attachToRoot true puts the inflated layout inside this FrameLayout before the lookups
        // below.
        LayoutInflater.from(getContext()).inflate(R.layout.view_oasis_vsteam_player, this, true);

        avatarView = findViewById(R.id.user_avatar);
        nameView = findViewById(R.id.user_name);
        info0View = findViewById(R.id.info_0_view);
        info1View = findViewById(R.id.info_1_view);
        info2View = findViewById(R.id.info_2_view);
        info3View = findViewById(R.id.info_3_view);
        friendStatusImage = findViewById(R.id.friend_status_image);
        hasntInAppTip = findViewById(R.id.hasnt_in_app_tip);
        isMeFlag=findViewById(R.id.isme_flag);
        isMeMask=findViewById(R.id.isMe_mask);
        divider = findViewById(R.id.divider);

        avatarView.setOval(true);

        // A private profile shows the hide tip and an unauthorized one shows the no-auth tip. Only
        // a player passing both checks opens `BattleRecordActivity` with `userId` and `areaId`.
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
        // With no divider view in the layout the call does nothing. Otherwise GONE removes it from
        // layout, unlike INVISIBLE.
        if(divider==null){
            return;
        }
        divider.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * 绑定UgcmPlayer数据
     * @param ugcmPlayer 玩家数据
     */
    public void bind(RecordDetailModel.UgcmPlayer ugcmPlayer) {
        // The numeric id comes from `DataUtil.optLong`. The original string is kept for the isMe
        // test below, and `roleId` is stored as `areaId`.
        userId = DataUtil.optLong(ugcmPlayer.userId);
        areaId = ugcmPlayer.roleId;
        hideInfo = ugcmPlayer.isPrivacy;
        authorized = ugcmPlayer.hasPersonalAuth;

        // The avatar loads through `GlideUtil` with the shared avatar options.
        GlideUtil.with(getContext()).load(ugcmPlayer.roleIcon).apply(OptionsUtil.sAvatarOptions).into(avatarView);
        nameView.setText(ugcmPlayer.roleName);
        // The four value columns read `infoValues` indexes 0–3. Their headings are set by the team
        // card from the first player's `infoKeys`, so the two lists line up by index.
        info0View.setText(TextHelper.getListItem(ugcmPlayer.infoValues, 0));
        info1View.setText(TextHelper.getListItem(ugcmPlayer.infoValues, 1));
        info2View.setText(TextHelper.getListItem(ugcmPlayer.infoValues, 2));
        info3View.setText(TextHelper.getListItem(ugcmPlayer.infoValues, 3));

        // `TextUtils.equals` is null-tolerant: two null ids count as a match.
        boolean isMe = TextUtils.equals(ugcmPlayer.userId, AccountMgr.getUserId());
        isMeFlag.setVisibility(isMe?VISIBLE:GONE);
        isMeMask.setVisibility(isMe?VISIBLE:GONE);
        // Both colors are resolved each time, and every text view receives one of them.
        int cg_brand_600 = getContext().getResources().getColor(R.color.CgBrand_600);
        int white_A65 = getContext().getResources().getColor(R.color.White_A65);
        nameView.setTextColor(isMe?cg_brand_600:white_A65);
        info0View.setTextColor(isMe?cg_brand_600:white_A65);
        info1View.setTextColor(isMe?cg_brand_600:white_A65);
        info2View.setTextColor(isMe?cg_brand_600:white_A65);
        info3View.setTextColor(isMe?cg_brand_600:white_A65);

        // Friend state is set after the fields above. The add-friend handler reads `userId` only
        // at tap time.
        setFriendStatus(ugcmPlayer.addFriendStates);
    }

    /**
     * 控制好友的状态
     * @param status -1：隐藏加好友图标和未在平台Tip；0：显示未在平台Tip；1：显示添加好友图标；2：显示已添加图标
     */
    public void setFriendStatus(int status) {
        // Any status other than -1, 0, 1 or 2 leaves both friend widgets unchanged.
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
                // State 1 shows the add icon fully opaque and makes it tappable.
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduser_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(1f);
                friendStatusImage.setOnClickListener(v -> {
                    // A parsed id of 0 sends nothing.
                    if (userId == 0) {
                        return;
                    }

                    // `LevelAuthorityManager` must approve "ADD_FRIEND" before any request is
                    // built.
                    if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                        return;
                    }

                    BaseNetScene scene = new AddFriendScene(Long.toString(userId), -1L);
                    // Only errType 0 with errCode 0 counts as success. Any other result toasts
                    // `errMsg` and keeps the add icon tappable.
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
            case 2:
                hasntInAppTip.setVisibility(GONE);
                // State 2 is the added look: ok icon at 25% alpha with no click listener.
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(0.25f);
                friendStatusImage.setOnClickListener(null);
                break;
        }
    }

    private void showAddFriendSuccess() {
        // The update is posted to the main looper so it reaches the views on the UI thread. It
        // sets the state-2 look and shows a success toast.
        MainLooper.getInstance().post(() -> {
            friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
            friendStatusImage.setVisibility(VISIBLE);
            friendStatusImage.setAlpha(0.25f);
            friendStatusImage.setOnClickListener(null);
            TGTToast.showToast(R.string.moment_add_friend_success);
        });
    }
}
