/*
 * Fragment that shows a match's team cards: the player's own team first, then every other ranked
 * team, plus a recommended-group panel. Data may arrive through setGroupIds, setRecordInfo and
 * setTeamData before or after the view exists. The refresh methods return early while the views
 * are null, and onViewCreated replays both refreshes, so data set early is still shown. Lists are
 * copied into fields owned by this fragment.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

/**
 * 对局战绩 队伍信息 fragment
 */
public class SingleNormalGameTeamFragment extends BaseFragment {

    /**
     * View references stay null until onViewCreated runs, and every refresh method checks them
     * before use.
     */
    private View fragmentView = null;
    private LinearLayout teamContainer = null;
    private ConstraintLayout emptyView = null;
    private SingleGameRecoGroupView recoGroupView = null;

    /**
     * Report ids are passed to the group view only inside refreshRecoGroup. Call setGroupIds
     * before setRecordInfo so the bind uses the current values.
     */
    private int groupId;
    private int seatId;

    /**
     * A null value hides the recommended-group panel.
     */
    protected RecoGroupInfo recordInfo = null;
    protected ArrayList<RecordDetailModel.ClassicsPlayer> playerList = null;
    protected ArrayList<RecordDetailModel.RankGroup> teamList = null;
    /**
     * The rank of the player's own team. It is compared with RankGroup.rank to pick the player's
     * team out of teamList.
     */
    protected int myTeamRank = 0;

    public SingleNormalGameTeamFragment() {
        // Both lists are created here and never reassigned, so setTeamData can clear and refill
        // them in place.
        recordInfo = null;
        teamList = new ArrayList<>();
        playerList = new ArrayList<>();
        myTeamRank = 0;
    }

    /**
     * 展示队伍列表
     */
    private void showTeamList() {
        if (emptyView == null || teamContainer == null) return;

        emptyView.setVisibility(View.GONE);
        teamContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 展示空的view
     */
    private void showEmptyView() {
        if (emptyView == null || teamContainer == null) return;

        emptyView.setVisibility(View.VISIBLE);
        teamContainer.setVisibility(View.GONE);
    }

    /**
     * 绑定推荐组数据
     */
    private void refreshRecoGroup() {
        if (recoGroupView == null) return;

        // With no record info, the panel is hidden. Otherwise it is shown, given the report ids,
        // and then bound, in that order.
        if (recordInfo == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);
            recoGroupView.setReportIds(groupId, seatId);
            recoGroupView.bindGroup(recordInfo);
        }
    }

    public View getRecoGroupView() {
        return recoGroupView;
    }

    public View getRootView() {
        return findViewById(R.id.team_root_container);
    }

    /**
     * 设置阵容 id
     * @param groupId
     */
    public void setGroupIds(int groupId, int seatId) {
        this.groupId = groupId;
        this.seatId = seatId;
    }

    /**
     * 设置阵容
     * @param rec
     */
    public void setRecordInfo(RecoGroupInfo rec) {
        this.recordInfo = rec;

        refreshRecoGroup();
    }

    /**
     * 设置 队伍数据
     * @param myTeamRank
     * @param teamList
     * @param playerList
     */
    public void setTeamData(int myTeamRank, ArrayList<RecordDetailModel.RankGroup> teamList, ArrayList<RecordDetailModel.ClassicsPlayer> playerList) {
        // The contents are copied rather than keeping the caller's lists, so later changes by the
        // caller do not reach this fragment. A null list argument makes addAll throw.
        this.teamList.clear();
        this.teamList.addAll(teamList);
        this.playerList.clear();
        this.playerList.addAll(playerList);
        this.myTeamRank = myTeamRank;

        refreshTeams();
    }

    /**
     * 刷新队伍列表
     */
    public void refreshTeams() {
        if (this.teamContainer == null) {
            return;
        }

        // With no players of its own, this returns and leaves whatever the container already shows
        // unchanged.
        if (this.playerList == null || this.playerList.isEmpty()) {
            return;
        }

        // With players but no ranked teams, showEmptyView hides the container, and the next line
        // shows it again. Both the empty placeholder and a single own-team card end up visible.
        if (this.teamList == null || this.teamList.isEmpty()) {
            showEmptyView();
            teamContainer.setVisibility(View.VISIBLE);
            teamContainer.removeAllViews();
            SingleNormalGameTeamView teamView = new SingleNormalGameTeamView(getContext());
            teamView.bindTeam(this.playerList, true, this.myTeamRank);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), 16);
            teamContainer.addView(teamView, layoutParams);

            return;
        }
        showTeamList();

        // Clearing the container first keeps repeated refreshes from stacking duplicate cards.
        this.teamContainer.removeAllViews();
        // 我的队伍
        SingleNormalGameTeamView teamView = new SingleNormalGameTeamView(getContext());
        // The own-team card is built from playerList, not from the matching entry in teamList, and
        // is marked with myTeamRank.
        teamView.bindTeam(this.playerList, true, this.myTeamRank);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DeviceUtils.dp2px(getContext(), 16);
        this.teamContainer.addView(teamView, layoutParams);

        // 对手队伍
        for (int i = 0; i < this.teamList.size(); i++) {
            RecordDetailModel.RankGroup team = this.teamList.get(i);
            if (team == null) continue;
            if (team.rank == this.myTeamRank) {
                continue;
            }

            SingleNormalGameTeamView teamView2 = new SingleNormalGameTeamView(getContext());
            // Teams with an equal rank were skipped above, so the isMyTeam argument is false on
            // every call here.
            teamView2.bindTeam(team.players, this.myTeamRank == team.rank, team.rank);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every card, including the own-team card, gets a 16dp bottom margin, which spaces the
            // cards in the vertical list.
            layoutParams2.bottomMargin = DeviceUtils.dp2px(getContext(), 16);
            this.teamContainer.addView(teamView2, layoutParams2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_single_normal_game_team, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        teamContainer = (LinearLayout) findViewById(R.id.team_container);
        emptyView = (ConstraintLayout) findViewById(R.id.empty_view);

        recoGroupView = (SingleGameRecoGroupView) findViewById(R.id.reco_group_view);

        // This replays any data set before the view existed. Teams are refreshed before the
        // recommended group.
        refreshTeams();
        refreshRecoGroup();
    }

    public void onVisibilityChanged(boolean visibility) {

    }

}
