/*
 * Shows one teammate's row from a match record: avatar, name, a follow button or a not-in-app
 * label, a rating image, four stat cells and survival time. setMemberData stores the player, and
 * refreshViews pushes its fields into the views inflated by initView. The two click listeners made
 * in initView read the same memberData field, so they always act on the player bound most
 * recently. Tapping the avatar opens that player's battle record unless privacy or missing auth
 * blocks it. Tapping follow sends an AddFriendScene, and on success onAddFriendSuccess moves the
 * row into the followed state on the main looper.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteDataView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteImgDataView;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.NoDoubleClickUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * 对局详单-队友列表视图
 */

public class SingleGameTeamMemberView2 extends FrameLayout {

    private RoundedImageView avatarView = null;
    private TextView nameText = null;
    private TextView addFriendBtn = null;
    private TextView notInAppText = null;
    private SingleGameLiteImgDataView commentView = null;
    private SingleGameLiteDataView killView = null;
    private SingleGameLiteDataView assistView = null;
    private SingleGameLiteDataView damageView = null;
    private SingleGameLiteDataView saveView = null;
    private SingleGameSmallGameTimeView timeView = null;

    /**
     * Shared by refreshViews, onAddFriendSuccess and both click listeners. It stays null until
     * setMemberData receives a non-null player.
     */
    private RecordDetailModel.ClassicsPlayer memberData = null;

    public SingleGameTeamMemberView2(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleGameTeamMemberView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleGameTeamMemberView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root with attachToRoot true makes the layout's views children of
        // this FrameLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_team_member_2, this, true);

        avatarView = findViewById(R.id.player_avatar);
        avatarView.setOval(true);
        nameText = findViewById(R.id.player_name);
        addFriendBtn = findViewById(R.id.player_add_friend_btn);
        notInAppText = findViewById(R.id.player_hasnt_in_app);
        commentView = findViewById(R.id.player_comment);
        killView = findViewById(R.id.kill_view);
        assistView = findViewById(R.id.assist_view);
        damageView = findViewById(R.id.damage_view);
        saveView = findViewById(R.id.save_view);
        timeView = findViewById(R.id.time_view);

        //头像点击事件
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy check runs before the auth check, so a private player gets the
                // hidden-player tip even when auth is also missing.
                if (memberData.isPrivacy) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.player_hide_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!memberData.hasPersonalAuth) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_gamedata_noauth), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The string userId goes through DataUtil.optLong to become the long id; roleId is
                // passed as it is.
                BattleRecordActivity.openBattleRecord(getContext(), DataUtil.optLong(memberData.userId), memberData.roleId);
            }
        });
        addFriendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 2: 已关注
                if (memberData.addFriendStates == 2) {
                    // Already-followed taps return before the double-click guard and the auth
                    // check, so they send nothing.
                    return;
                }

                // Stops a fast repeat tap from sending a second follow request.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                /* 关注权限检查 */
                LevelAuthorityManager levelMgr = LevelAuthorityManager.getInstance();
                // A false result from the ADD_FRIEND level check ends the tap with no request
                // sent.
                if (!levelMgr.checkAuth("ADD_FRIEND", true)) {
                    return;
                }

                BaseNetScene netScene = new AddFriendScene(memberData.userId, -1L);
                netScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object errObj) {
                        // Success needs both errType and errCode to be 0. Any other pair shows the
                        // server's errMsg instead.
                        if (errType == 0 && errCode == 0) {
                            // onAddFriendSuccess posts its view changes to the main looper, so it
                            // works whichever thread delivers this callback.
                            onAddFriendSuccess();
                        } else {
                            TGTToast.showToast(errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(netScene);
            }
        });
    }

    /**
     * Puts the row into the same state that refreshViews draws for addFriendStates 2, without a
     * full rebind.
     */
    private void onAddFriendSuccess() {
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (memberData != null) {
                    // Writing 2 back into the player object means a later tap returns at once and
                    // a rebind of the same object keeps showing "followed".
                    memberData.addFriendStates = 2;
                }

                // The button is not hidden. It loses its background and stays on screen as a plain
                // "已关注" label.
                addFriendBtn.setBackground(null);
                addFriendBtn.setText("已关注");
                requestLayout();
                notInAppText.setVisibility(GONE);

                TGTToast.showToast(getContext(), getContext().getResources().getString(R.string.moment_add_friend_success), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 将数据刷新到界面
     */
    private void refreshViews() {
        // Guards against a call before any player is bound.
        if (memberData == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Skips binding when the hosting activity is finishing or destroyed, so no image load or
        // view update starts for a screen that is going away.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        RequestOptions options = new RequestOptions();
        // Glide then does not decode the avatar as a hardware bitmap.
        options.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(memberData.roleIcon).apply(options).into(avatarView);
        nameText.setText(memberData.roleName);

        // States: 0 hides the button and shows the not-in-app label, 1 shows the button, 2 turns
        // the button into a followed label, and -1 hides both. Any other value leaves both views
        // as they were.
        int addFsStates = memberData.addFriendStates;
        if (addFsStates == 0) {
            addFriendBtn.setVisibility(GONE);
            notInAppText.setVisibility(VISIBLE);

        } else if (addFsStates == 1) {
            addFriendBtn.setVisibility(VISIBLE);
            notInAppText.setVisibility(GONE);

        } else if (addFsStates == 2) {
            // This branch changes no visibility, so the button keeps whatever visibility the
            // layout or an earlier bind gave it.
            addFriendBtn.setBackground(null);
            addFriendBtn.setText("已关注");
            requestLayout();
            notInAppText.setVisibility(GONE);

        } else if (addFsStates == -1) {
            notInAppText.setVisibility(GONE);
            addFriendBtn.setVisibility(GONE);
        }

        // The rating cell gets a -2 gap between value and tip, while the four number cells below
        // use 2.5.
        commentView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        commentView.setTip("评价");
        commentView.setValueImage(memberData.ratingRaw);
        commentView.setMarginValueToTip(-2);

        killView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        killView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        killView.setTip("淘汰");
        // Each stat int is shown as its decimal text; for example, 3 eliminations shows "3" under
        // the "淘汰" tip.
        killView.setValue(Integer.toString(memberData.eliminations));
        killView.setMarginValueToTip(2.5f);

        assistView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        assistView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        assistView.setTip("助攻");
        assistView.setValue(Integer.toString(memberData.assists));
        assistView.setMarginValueToTip(2.5f);

        damageView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        damageView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        damageView.setTip("伤害");
        damageView.setValue(Integer.toString(memberData.damage));
        damageView.setMarginValueToTip(2.5f);

        saveView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        saveView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        saveView.setTip("救援");
        saveView.setValue(Integer.toString(memberData.rescues));
        saveView.setMarginValueToTip(2.5f);

        timeView.setTime(memberData.survivalTime);
    }

    /**
     * 设置成员网络数据
     */
    public void setMemberData(RecordDetailModel.ClassicsPlayer data) {
        // A null player is ignored, so the row keeps showing the previous player.
        if (data == null) {
            return;
        }
        memberData = data;
        refreshViews();
    }

}
