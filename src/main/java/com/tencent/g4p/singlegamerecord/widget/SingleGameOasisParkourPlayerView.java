/*
 * Renders one player's row in a parkour match result list from a RecordDetailModel.UgcmPlayer.
 * bindPlayer copies the identity and permission fields, loads the avatar, fills the rank and three
 * info texts, applies the current-user highlight, and then hands the friend status to
 * setFriendStatus. The avatar click later reads the copied fields to open the player's battle
 * record, or to show a privacy or no-auth toast. Tapping the add-friend icon sends an
 * AddFriendScene, and on success the icon switches to the added state on the main looper.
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

public class SingleGameOasisParkourPlayerView extends FrameLayout {

    private TextView rankTitle = null;
    private RoundedImageView avatarView = null;
    private TextView nameView = null;
    private TextView info0View = null;
    private TextView info1View = null;
    private TextView info2View = null;
    private ImageView friendStatusImage = null;
    private View notInAppTip = null;
    private View isMeFlag = null;
    private View isMeMask = null;
    private View divider = null;

    private long userId = -1;
    private long roleId = -1;
    private boolean isPrivacy = false;
    private boolean isGameDataAuth = false;

    /**
     * The shorter constructors chain to the three-argument one, so initView runs exactly once.
     */
    public SingleGameOasisParkourPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public SingleGameOasisParkourPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameOasisParkourPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_oasis_parkour_player, this, true);
        rankTitle = findViewById(R.id.rank_title);
        avatarView = findViewById(R.id.user_avatar);
        nameView = findViewById(R.id.user_name);
        info0View = findViewById(R.id.info_0_view);
        info1View = findViewById(R.id.info_1_view);
        info2View = findViewById(R.id.info_2_view);
        friendStatusImage = findViewById(R.id.friend_status_image);
        notInAppTip = findViewById(R.id.hasnt_in_app_tip);
        isMeFlag = findViewById(R.id.isme_flag);
        isMeMask = findViewById(R.id.isMe_mask);
        divider = findViewById(R.id.divider);
        avatarView.setOval(true);
        // 设置click事件
        avatarView.setOnClickListener(view -> {
            // Privacy is checked before authorization, so only one toast appears even when both
            // conditions apply.
            if (isPrivacy) {
                TGTToast.showToast(R.string.player_hide_tip);
                return;
            }
            if (!isGameDataAuth) {
                TGTToast.showToast(R.string.toast_gamedata_noauth);
                return;
            }
            BattleRecordActivity.openBattleRecord(getContext(), userId, roleId);
        });
    }

    /**
     * Posted to the main looper because it is called from the network callback; it also clears the
     * listener so the request cannot be sent twice.
     */
    private void onAddFriendSuccess() {
        MainLooper.getInstance().post(() -> {
            friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
            friendStatusImage.setVisibility(VISIBLE);
            friendStatusImage.setAlpha(0.25f);
            friendStatusImage.setOnClickListener(null);
            TGTToast.showToast(R.string.moment_add_friend_success);
        });
    }

    public void setDividerVisible(boolean show) {

        divider.setVisibility(show?VISIBLE:GONE);
    }

    public void bindPlayer(RecordDetailModel.UgcmPlayer player, int gameMode, boolean isLocalPlayerUndefined) {
        // player.userId is a string; optLong turns it into the long used for the battle record and
        // the friend request, while the original string is kept for the isMe comparison below.
        userId = DataUtil.optLong(player.userId);
        roleId = player.roleId;
        isPrivacy = player.isPrivacy;
        isGameDataAuth = player.hasPersonalAuth;

        GlideUtil.with(getContext()).load(player.roleIcon).apply(OptionsUtil.sAvatarOptions).into(avatarView);

        nameView.setText(player.roleName);

        // The rank shows only when gameMode is 1 and the local player is defined. For example,
        // mode 1 with selfRank 3 shows "3", selfRank 0 hides the text but keeps its space so the
        // columns stay aligned, and mode 2 removes it entirely.
        if (gameMode != 1 || isLocalPlayerUndefined) {
            rankTitle.setVisibility(GONE);
        } else {
            if (player.selfRank > 0) {
                rankTitle.setVisibility(VISIBLE);
                rankTitle.setText(String.valueOf(player.selfRank));
            } else {
                rankTitle.setVisibility(INVISIBLE);
            }
        }
        // The style for the first info value depends on its content: text that DataUtil.isHanZi
        // accepts gets T12M, anything else gets A14.
        String info0 = TextHelper.getListItem(player.infoValues,0);
        if (DataUtil.isHanZi(info0)) {
            info0View.setTextAppearance(getContext(), R.style.T12M);
        } else {
            info0View.setTextAppearance(getContext(), R.style.A14);
        }
        info0View.setText(info0);
        info1View.setText(TextHelper.getListItem(player.infoValues, 1));
        info2View.setText(TextHelper.getListItem(player.infoValues, 2));

        boolean isMe = TextUtils.equals(player.userId, AccountMgr.getUserId());
        isMeFlag.setVisibility(isMe ? VISIBLE : GONE);
        isMeMask.setVisibility(isMe ? VISIBLE : GONE);
        int brandColor = getContext().getResources().getColor(R.color.CgBrand_600);
        int whiteA65 = getContext().getResources().getColor(R.color.White_A65);
        // The colors are applied after setTextAppearance, so they replace any color the style set.
        nameView.setTextColor(isMe ? brandColor : whiteA65);
        info0View.setTextColor(isMe ? brandColor : whiteA65);
        info1View.setTextColor(isMe ? brandColor : whiteA65);
        info2View.setTextColor(isMe ? brandColor : whiteA65);

        // Called last, because its click listener relies on the userId assigned above.
        setFriendStatus(player.addFriendStates);
    }

    /**
     * -1 hides both the icon and the not-in-app tip, 0 shows only the tip, 1 shows a tappable add
     * icon, and 2 shows the added icon at 25% alpha with no listener. Any other code changes
     * nothing.
     */
    public void setFriendStatus(int status) {
        switch (status) {
            case -1:
                friendStatusImage.setVisibility(GONE);
                notInAppTip.setVisibility(GONE);
                break;
            case 0:
                friendStatusImage.setVisibility(GONE);
                notInAppTip.setVisibility(VISIBLE);
                break;
            case 1:
                notInAppTip.setVisibility(GONE);
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduser_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(1.0f);
                friendStatusImage.setOnClickListener(view -> {
                    // A userId of 0, for example from a userId string that optLong could not read,
                    // sends no request.
                    if (userId == 0) {
                        return;
                    }

                    if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                        return;
                    }

                    BaseNetScene scene = new AddFriendScene(Long.toString(userId), -1L);
                    scene.setCallback((errCode, errType, errorMsg, responseData, extendData) -> {
                        // Success requires both errCode and errType to be 0; otherwise the
                        // server's errorMsg is shown in a toast.
                        if (errCode == 0 && errType == 0) {
                            onAddFriendSuccess();
                        } else {
                            TGTToast.showToast(errorMsg);
                        }
                    });
                    SceneCenter.getInstance().doScene(scene);

                });
                break;
            case 2:
                notInAppTip.setVisibility(GONE);
                friendStatusImage.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                friendStatusImage.setVisibility(VISIBLE);
                friendStatusImage.setAlpha(0.25f);
                friendStatusImage.setOnClickListener(null);
                break;
        }
    }

}
