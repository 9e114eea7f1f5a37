/*
 * Renders one team block whose rows depend on gameMode. setGameMode picks which title layout shows
 * and which row class setTeamList builds: gameMode 1 builds SingleGameNormalVSTeamPlayerView rows
 * and gameMode 2 builds SingleGameTubianVSTeamModePlayerView rows. setIsEscaped and setIsSelf only
 * store flags that setTeamList reads for the escape layout. So all three setters must be called
 * before setTeamList. A row is marked as the user's own by comparing its id with the current
 * account's user id from AccountMgr.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.ArrayList;

/**
 * 单局数据的vsTeam模式下，一队的展示组件
 */
public class SingleGameVSTeamModeTeamView extends FrameLayout {

    /**
     * 标题背景
     */
    private ImageView titleBackground = null;

    /**
     * 常规模式的标题布局
     */
    private ConstraintLayout normalModeTitleLayout = null;

    /**
     * 屠边模式的标题布局
     */
    private ConstraintLayout tubianModeTitleLayout = null;

    /**
     * 团队分数view
     */
    private TextView teamPointView = null;

    /**
     * 团队描述view
     */
    private TextView teamDescView = null;

    /**
     * 队伍详情列表容器
     */
    private LinearLayout teamContainer = null;

    /**
     * 中途退出布局
     */
    private FrameLayout teamEscapeLayout = null;

    /**
     * 游戏模式
     */
    private int gameMode = 0;

    /**
     * 标识是否为中途退出
     */
    private boolean isEscaped = false;

    /**
     * 标识当前团队为自己所在的团队
     */
    private boolean isSelf = false;

    public SingleGameVSTeamModeTeamView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleGameVSTeamModeTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleGameVSTeamModeTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vsteammode_team, this, true);
        titleBackground = view.findViewById(R.id.title_bkg);
        normalModeTitleLayout = view.findViewById(R.id.normal_mode_title_layout);
        tubianModeTitleLayout = view.findViewById(R.id.tubian_mode_title_layout);
        teamPointView = view.findViewById(R.id.team_point);
        teamDescView = view.findViewById(R.id.team_desc);
        teamContainer = view.findViewById(R.id.team_container);
        teamEscapeLayout = view.findViewById(R.id.team_escape_layout);
    }

    /**
     * 设置团队背景
     */
    public void setTeamBackground(String teamColor, int teamType) {
        // teamType 1 picks the blue or red drawable from teamColor. Any other colour, a null
        // colour, or a teamType other than 1 and 2 leaves the background unchanged.
        if (teamType == 1) {
            // 类型1按队伍颜色区分背景
            if (TextUtils.equals(teamColor, "blue")) {
                titleBackground.setBackgroundResource(R.drawable.cg_team_blue);
            } else if (TextUtils.equals(teamColor, "red")) {
                titleBackground.setBackgroundResource(R.drawable.cg_team_red);
            }
        } else if (teamType == 2) {
            // 类型2使用紫色标题背景
            titleBackground.setBackgroundResource(R.drawable.cg_team_purple);
        }
    }

    /**
     * 设置游戏模式
     */
    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
        // Modes other than 1 and 2 are stored but change neither title layout, and setTeamList
        // then builds no rows for them.
        if (gameMode == 1) {
            normalModeTitleLayout.setVisibility(View.VISIBLE);
            tubianModeTitleLayout.setVisibility(View.GONE);
        } else if (gameMode == 2) {
            normalModeTitleLayout.setVisibility(View.GONE);
            tubianModeTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setIsEscaped(boolean isEscaped) {
        this.isEscaped = isEscaped;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * 设置团队描述
     */
    public void setTeamDesc(String teamDesc) {
        if (teamDescView == null) {
            return;
        }
        // Prefixes a slash and a space, e.g. "3 kills" becomes "/ 3 kills". A null desc shows "/
        // null" by string concatenation.
        teamDescView.setText("/ " + teamDesc);
    }

    /**
     * 设置团队玩家列表
     */
    public void setTeamList(ArrayList<RecordDetailModel.VsTeamPlayer> teamList) {
        // A null or empty list returns before anything is cleared, so rows from an earlier call
        // stay and the escape layout is not updated.
        if (teamList == null || teamList.isEmpty()) {
            return;
        }
        if (teamContainer == null) {
            return;
        }
        if (teamEscapeLayout != null) {
            // 自己所在团队且中途退出时展示中途退出布局
            teamEscapeLayout.setVisibility(isEscaped && isSelf ? View.VISIBLE : View.GONE);
        }
        // Clears earlier rows, so a repeated call replaces the list instead of appending to it.
        teamContainer.removeAllViews();
        for (int i = 0; i < teamList.size(); i++) {
            RecordDetailModel.VsTeamPlayer player = teamList.get(i);
            // Null entries are skipped, but i still counts them in the divider check below.
            if (player == null) {
                continue;
            }
            if (gameMode == 1) {
                SingleGameNormalVSTeamPlayerView playerView = new SingleGameNormalVSTeamPlayerView(getContext());
                playerView.setAvatar(player.roleIcon);
                playerView.setUserName(player.nickName);
                // A row is marked as the user's own when its userId string equals the signed-in
                // user's id written in decimal.
                playerView.setIsMe(TextUtils.equals(player.userId, Long.toString(AccountMgr.getInstance().getMyselfUserId())));
                playerView.setKillCount(player.killCount);
                playerView.setZhansunCount(player.lossValue);
                playerView.setAssistCount(player.assistCount);
                playerView.clearHonors();
                // Empty ids and the literal text "null" are not parsed, so the row keeps its own
                // default user id.
                if (!TextUtils.isEmpty(player.userId) && !TextUtils.equals(player.userId, "null")) {
                    playerView.setUserId(Long.valueOf(player.userId));
                }
                playerView.setRoleId(player.roleId);
                playerView.setIsPrivacy(player.isPrivacy);
                playerView.setIsGameDataAuth(player.hasPersonalAuth);
                if (player.isMvp) {
                    playerView.addHonorImage(player.mvpIcon);
                }
                playerView.setMultiKillHonor(Integer.valueOf(player.combo));
                playerView.setFriendStatus(player.addFriendStates);
                // Every row except the one at the last list index shows a divider, e.g. in a list
                // of 4 only index 3 hides it.
                playerView.setDividerVisible(i != teamList.size() - 1);
                teamContainer.addView(playerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (gameMode == 2) {
                SingleGameTubianVSTeamModePlayerView playerView = new SingleGameTubianVSTeamModePlayerView(getContext());
                // setRank runs before setIsMe here, so the colour setIsMe applies to the rank text
                // replaces the one setRank chose.
                playerView.setRank(player.rank);
                playerView.setAvatar(player.roleIcon);
                playerView.setUserName(player.nickName);
                playerView.setPoint(player.score);
                playerView.setKillCount(player.killCount);
                playerView.setAssistCount(player.assistCount);
                if (!TextUtils.isEmpty(player.userId) && !TextUtils.equals(player.userId, "null")) {
                    playerView.setUserId(Long.valueOf(player.userId));
                }
                playerView.setRoleId(player.roleId);
                playerView.setIsPrivacy(player.isPrivacy);
                playerView.setIsGameDataAuth(player.hasPersonalAuth);
                // Runs after setRank, so its own-row or white colour is the rank text colour that
                // stays.
                playerView.setIsMe(TextUtils.equals(player.userId, Long.toString(AccountMgr.getInstance().getMyselfUserId())));
                if (player.isMvp) {
                    playerView.addHonorImage(player.mvpIcon);
                }
                // Combos under 3 add no badge. When there is an MVP icon, it comes before the
                // combo badge in the honor list.
                playerView.setMultiKillHonor(Integer.valueOf(player.combo));
                playerView.setFriendStatus(player.addFriendStates);
                playerView.setDividerVisible(i != teamList.size() - 1);
                teamContainer.addView(playerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 设置团队分数
     */
    public void setTeamPoint(String point) {
        if (teamPointView == null) {
            return;
        }
        teamPointView.setText(point);
    }
}
