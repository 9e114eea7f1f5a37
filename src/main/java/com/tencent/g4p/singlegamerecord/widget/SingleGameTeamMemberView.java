/*
 * Shows one teammate's row in a match record: avatar, role name, a follow control and five stat
 * cells plus survival time, all filled from a ClassicsPlayer handed to setMemberData. Every
 * constructor inflates the layout and wires two click handlers once, then setMemberData stores the
 * model and bindData copies its values into the child views. An avatar tap opens that player's
 * battle record unless privacy or missing authorization stops it with a toast. A follow tap sends
 * an AddFriendScene through SceneCenter, and on success onAddFriendSuccess marks the shared model
 * as followed and restyles the button.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.NoDoubleClickUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class SingleGameTeamMemberView extends FrameLayout {
    // 对局记录Body - 单个队员视图
    private RoundedImageView                    avatarView = null;              // 头像
    private TextView                            nameView = null;                // 名字
    private TextView                            addFriendButton = null;         // 添加好友按钮
    private TextView                            notInAppView = null;            // 未在App内
    private SingleGameLiteDataView              commentView = null;             // 评价
    private SingleGameLiteDataView              killView = null;                // 击杀
    private SingleGameLiteDataView              assistView = null;              // 助攻
    private SingleGameLiteDataView              damageView = null;              // 伤害
    private SingleGameLiteDataView              saveView = null;                // 救援
    private SingleGamePlayerGameTimeView        timeView = null;                // 时间

    /**
     * Holds the same object the caller passed in, not a copy, so the addFriendStates = 2 written
     * in onAddFriendSuccess is also seen by the caller's model; both click handlers read it at tap
     * time.
     */
    private RecordDetailModel.ClassicsPlayer    memberData = null;              // 队员数据模型

    public SingleGameTeamMemberView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleGameTeamMemberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameTeamMemberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from each constructor, so every child reference is set before setMemberData can be
     * called; inflating with attachToRoot true makes the layout a child of this FrameLayout, which
     * is why findViewById on this finds the children.
     */
    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_team_member, this, true);
        // 取到头像
        avatarView = findViewById(R.id.player_avatar);
        avatarView.setOval(true);

        // 名字
        nameView = findViewById(R.id.player_name);
        // 添加好友按钮
        addFriendButton = findViewById(R.id.player_add_friend_btn);
        // 未在App内
        notInAppView = findViewById(R.id.player_hasnt_in_app);
        // 评价
        commentView = findViewById(R.id.player_comment);
        // Only the starting color; bindData replaces it with a gradient or white depending on the
        // rating.
        commentView.setValueTextColor(ContextCompat.getColor(getContext(), R.color.CgBrand_600));
        killView = findViewById(R.id.kill_view);
        assistView = findViewById(R.id.assist_view);
        damageView = findViewById(R.id.damage_view);
        saveView = findViewById(R.id.save_view);
        // 时间
        timeView = findViewById(R.id.time_view);

        // Privacy is checked before authorization, so a private player always gets the hide tip
        // even when authorization is also missing.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberData.isPrivacy) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!memberData.hasPersonalAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }
                // userId goes through DataUtil.optLong to get the long id that openBattleRecord
                // takes, while roleId is passed as it is.
                BattleRecordActivity.openBattleRecord(getContext(), DataUtil.optLong(memberData.userId),   memberData.roleId);
            }
        });
        addFriendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加好友
                if (memberData.addFriendStates == 2) {
                    // 已关注
                    return;
                }
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                    return;
                }
                AddFriendScene addFriendScene = new AddFriendScene(memberData.userId, -1L);
                addFriendScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                        // Success needs both flag and errCode to be 0; any other pair shows the
                        // returned errMsg as a toast and leaves the button unchanged.
                        if (flag == 0 && errCode == 0) {
                            onAddFriendSuccess();
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(addFriendScene);
            }
        });
    }

    /**
     * Posts the update through MainLooper rather than changing views directly inside the network
     * callback.
     */
    private void onAddFriendSuccess() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Writing 2 makes later taps on the button return at the first guard, and a rebind
                // with this model keeps the followed look.
                if (memberData != null) {// 修改状态-加关注结果
                    memberData.addFriendStates = 2;
                }
                // Matches the state 2 branch of bindData; requestLayout is called because the new
                // text can change the button's width.
                addFriendButton.setBackground(null);
                addFriendButton.setText("已关注");
                requestLayout();
                notInAppView.setVisibility(GONE);
                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.moment_add_friend_success), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Returns without touching any view when there is no model or the host Activity is finishing
     * or destroyed, so no image load is started for a dying screen.
     */
    private void bindData() {
        if (memberData == null) return;
        Context context = getContext();
        if (context == null) return;
        if (context instanceof Activity) {
            Activity ac = (Activity)context;
            if (ac.isFinishing() || ac.isDestroyed()) return;
        }
        BaseRequestOptions<RequestOptions> opt = new RequestOptions();
        // Keeps Glide from decoding the avatar into a hardware bitmap, so the bitmap stays in
        // ordinary memory for the rounded view to draw.
        opt.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(memberData.roleIcon).apply(opt).into(avatarView);
        // 名字
        nameView.setText(memberData.roleName);
        // 按钮状态
        int addFriend = memberData.addFriendStates;
        // Values other than 0, 1, 2 and -1 match no branch and leave both views as they were.
        if (addFriend == 0) {
            // 未在App内
            addFriendButton.setVisibility(GONE);
            notInAppView.setVisibility(VISIBLE);
        } else if (addFriend == 1) {
            // 可以关注好友
            addFriendButton.setVisibility(VISIBLE);
            notInAppView.setVisibility(GONE);
        } else if (addFriend == 2) {
            // 已经关注了
            addFriendButton.setBackground(null);
            addFriendButton.setText("已关注");
            requestLayout();
            notInAppView.setVisibility(GONE);
        } else if (addFriend == -1) {
            // 都不显示
            notInAppView.setVisibility(GONE);
            addFriendButton.setVisibility(GONE);
        }
        commentView.setTip("评价");
        commentView.setValue(memberData.ratingLetter);
        // Case-insensitive substring test: for example "S" or "ss" gets the gradient, while "A" or
        // "B" falls to white.
        if (memberData.ratingLetter.toLowerCase().contains("s")) {
            commentView.setValueGradient(ContextCompat.getColor(context, R.color.CgBrand_600), Color.parseColor("#ff9900"));
        } else {
            // Needed on every bind so a row rebound from an S rating to a lower one drops the
            // gradient.
            commentView.setValueTextColor(Color.WHITE);
        }
        killView.setTip("淘汰");
        // Counts are shown as plain decimal text, for example eliminations 7 becomes "7".
        killView.setValue(Integer.toString(memberData.eliminations));
        assistView.setTip("助攻");
        assistView.setValue(Integer.toString(memberData.assists));
        damageView.setTip("伤害");
        damageView.setValue(Integer.toString(memberData.damage));
        saveView.setTip("救援");
        saveView.setValue(Integer.toString(memberData.rescues));
        timeView.setTime(memberData.survivalTime, memberData.survivalProc);
    }

    /**
     * A null argument is ignored, so the previous model and display stay in place.
     */
    public void setMemberData(RecordDetailModel.ClassicsPlayer data) {
        if (data == null) return;
        memberData = data;
        bindData();
    }
}
