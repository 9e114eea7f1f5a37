/*
 * Shows one player row of a big-war team result: avatar, name, score, ransom, rescue and assist
 * figures, and a follow control driven by the player's add-friend status. Callers pass the player
 * to setData and then call bindData. bindData fills the texts, loads the avatar through Glide,
 * sets the follow control, and colours the row in the brand colour when the player's role id is
 * one of the user's own roles. Tapping the avatar opens that player's battle record unless the
 * player is private or lacks personal authorization. Tapping an active follow button sends an
 * add-friend request, and success turns it into the faded "added" state.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.List;

import org.json.JSONObject;

public class SingleGameBigWarTeamMemberView extends FrameLayout {
    private FrameLayout bkgLayer = null;
    private CircleImageView playerAvatar = null;
    private TextView playerName = null;
    private TextView pointText = null;
    private TextView killText = null;
    private TextView helpText = null;
    private TextView assistText = null;
    private ImageView followButton = null;
    private TextView notInAppTip = null;
    private View bottomView = null;

    /**
     * Player shown by this row. It is set only through setData and read by bindData and by both
     * click listeners, so it must be set before the row is bound or clicked.
     */
    private RecordDetailModel.BigwarPlayer memberData = null;

    public SingleGameBigWarTeamMemberView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public SingleGameBigWarTeamMemberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleGameBigWarTeamMemberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Every constructor calls this, so the child fields are filled before any bind method runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bigwar_team_member, this, true);

        bkgLayer = findViewById(R.id.bkg_layer);
        playerAvatar = findViewById(R.id.player_avatar);
        playerName = findViewById(R.id.player_name);
        pointText = findViewById(R.id.member_point);
        assistText = findViewById(R.id.member_assist);
        helpText = findViewById(R.id.member_help);
        killText = findViewById(R.id.member_kill);
        followButton = findViewById(R.id.follow_btn);
        notInAppTip = findViewById(R.id.hasnt_in_app_tip);
        playerAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a private player gets the hidden-player toast even if
                // personal authorization is present, and only a player passing both checks opens
                // the battle record.
                if (memberData.isPrivacy) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!memberData.hasPersonalAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }

                BattleRecordActivity.openBattleRecord(getContext(), DataUtil.optLong(memberData.userId), memberData.roleId);
            }
        });
    }

    /**
     * Returns true on the first role in the user's RoleManager list whose f_roleId equals roleId.
     * A null list, null entries and no match all give false.
     */
    private boolean hasLocalRole(long roleId) {
        List<Role> roleList = RoleManager.getInstance().getAllRoleList();
        if (roleList == null) {
            return false;
        }

        for (Role role : roleList) {
            if (role == null) {
                continue;
            }
            if (roleId == role.f_roleId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives the button the same faded "added" look as status 2 and drops its listener so this
     * button cannot send the request again, then shows the success toast; the work is posted
     * through MainLooper rather than run inside the network callback.
     */
    private void showAddFriendSuccess() {
        MainLooper.getInstance().post(new Runnable() {
            public void run() {
                followButton.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                followButton.setVisibility(VISIBLE);
                followButton.setAlpha(0.25F);
                followButton.setOnClickListener(null);
                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.moment_add_friend_success), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * When the player's role is one of the user's roles, the background layer shows and all five
     * texts take CgBrand_600; otherwise the layer is gone and the texts use White_A65. Nothing
     * changes before setData.
     */
    private void updateTextColors() {
        if (memberData == null) {
            return;
        }

        boolean isLocalRole = hasLocalRole(memberData.roleId);

        if (bkgLayer != null) {
            bkgLayer.setVisibility(isLocalRole ? VISIBLE : GONE);
        }

        if (playerName != null) {
            playerName.setTextColor(getContext().getResources().getColor(isLocalRole ? R.color.CgBrand_600 : R.color.White_A65));
        }

        if (pointText != null) {
            pointText.setTextColor(getContext().getResources().getColor(isLocalRole ? R.color.CgBrand_600 : R.color.White_A65));
        }

        if (killText != null) {
            killText.setTextColor(getContext().getResources().getColor(isLocalRole ? R.color.CgBrand_600 : R.color.White_A65));
        }

        if (helpText != null) {
            helpText.setTextColor(getContext().getResources().getColor(isLocalRole ? R.color.CgBrand_600 : R.color.White_A65));
        }

        if (assistText != null) {
            assistText.setTextColor(getContext().getResources().getColor(isLocalRole ? R.color.CgBrand_600 : R.color.White_A65));
        }
    }

    /**
     * Status -1 hides both controls, 0 shows only the not-in-app tip, 1 shows a clickable add
     * button at full opacity, and 2 shows the faded "added" icon with no listener. Any other value
     * leaves both controls as they were.
     */
    private void setFriendFollowStatus(int status) {
        if (followButton == null || notInAppTip == null) {
            return;
        }

        switch (status) {
            case -1:
                notInAppTip.setVisibility(GONE);
                followButton.setVisibility(GONE);
                break;

            case 0:
                notInAppTip.setVisibility(VISIBLE);
                followButton.setVisibility(GONE);
                break;

            case 1:
                notInAppTip.setVisibility(GONE);
                followButton.setVisibility(VISIBLE);
                followButton.setImageResource(R.drawable.cg_icon_adduser_fill_white);
                followButton.setAlpha(1.0F);
                followButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An unparseable or zero userId leaves userId at 0 and drops the click
                        // without a request, so both "abc" and "0" stop here.
                        long userId = 0;
                        try {
                            userId = Long.valueOf(memberData.userId);
                        } catch (Exception e) {
                        }

                        if (userId == 0) {
                            return;
                        }
                        // The ADD_FRIEND level-authority check must pass before any request is
                        // built.
                        if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                            return;
                        }

                        BaseNetScene netScene = new AddFriendScene(memberData.userId, -1L);
                        netScene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int code, int scene, String desc, JSONObject json, Object extra) {
                                // Only code 0 with scene 0 counts as success; any other result
                                // toasts the response description and leaves the button clickable
                                // for a retry.
                                if (code == 0 && scene == 0) {
                                    showAddFriendSuccess();
                                } else {
                                    TGTToast.showToast(desc);
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(netScene);
                    }
                });
                break;

            case 2:
                notInAppTip.setVisibility(GONE);
                followButton.setImageResource(R.drawable.cg_icon_adduserok_fill_white);
                followButton.setVisibility(VISIBLE);
                followButton.setAlpha(0.25F);
                followButton.setOnClickListener(null);
                break;
        }
    }

    /**
     * Without a prior setData this returns before touching any view.
     */
    public void bindData() {
        if (memberData == null) {
            return;
        }

        if (playerAvatar != null) {
            RequestOptions option = new RequestOptions();
            option.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(memberData.roleIcon).apply(option).into(playerAvatar);
        }

        if (playerName != null) {
            playerName.setText(memberData.roleName);
        }

        if (pointText != null) {
            pointText.setText(memberData.scorePoints);
        }

        if (killText != null) {
            killText.setText(memberData.ransom);
        }

        if (helpText != null) {
            helpText.setText(memberData.rescue);
        }

        if (assistText != null) {
            assistText.setText(memberData.assist);
        }

        setFriendFollowStatus(memberData.addFriendStates);

        updateTextColors();
    }

    public void setBottomVisible(boolean visible) {
        if (bottomView == null) {
            return;
        }

        bottomView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only stores the player; nothing on screen changes until bindData is called.
     */
    public void setData(RecordDetailModel.BigwarPlayer memberData) {
        this.memberData = memberData;
    }
}
