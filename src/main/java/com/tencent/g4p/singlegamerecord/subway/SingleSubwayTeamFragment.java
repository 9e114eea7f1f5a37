/*
 * A fragment that lists the members of one team in a vertical container and shows an optional
 * recommended-group card. Data can arrive through setTeamInfo and setRecoGroup either before or
 * after the view exists. Each setter stores its value and calls its update method, which returns
 * early while the view fields are still null. onViewCreated then looks the views up in init and
 * reruns both updates, so init must run before either update can draw anything.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EscapeRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.MatchDetail;
import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

/**
 * 地铁逃生-小队信息
 */
public class SingleSubwayTeamFragment extends BaseFragment {

    private View contentView = null;
    private EscapeRecord teamInfo = null;
    private LinearLayout memberContainer = null;
    private LinearLayout emptyLayout = null;
    private TextView teamName = null;
    private SingleGameRecoGroupView recoGroupView = null;
    private RecoGroupInfo recoGroup = null;

    /**
     * A null group hides the card. Otherwise the card is shown, given a fixed page id and
     * background drawable, and then bound to the group; these settings are reapplied on every
     * call.
     */
    private void updateRecoGroup() {
        if (recoGroupView == null)
            return;

        if (recoGroup == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);

            recoGroupView.setPageId(104036);
            recoGroupView.setBgFrameView(R.drawable.cg_groupcard_metrodetail);
            recoGroupView.bindGroup(recoGroup);
        }
    }

    /**
     * Called before the view exists, this returns; onViewCreated replays it once teamInfo is set.
     * memberContainer is cleared before the member views are added.
     */
    private void updateMembers() {
        if (memberContainer == null || emptyLayout == null)
            return;

        // A null record, a null list or an empty list all end in the empty-state layout, and the
        // team title is left as it was.
        if (teamInfo == null || teamInfo.teammateDetails == null || teamInfo.teammateDetails.isEmpty()) {
            memberContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        teamName.setText(teamInfo.teamTitle);

        // Clearing first stops repeated setTeamInfo calls from stacking duplicate member rows.
        memberContainer.removeAllViews();

        for (int i = 0; i < teamInfo.teammateDetails.size(); i++) {
            MatchDetail memberInfo = teamInfo.teammateDetails.get(i);
            if (memberInfo == null)
                continue;

            // The divider test uses the container's child count rather than the loop index, so
            // skipped null entries never cause a leading divider. For example, members [null, A,
            // B] produce A, a 1dp divider, then B.
            boolean needShowSpacer = memberContainer.getChildCount() != 0;
            if (needShowSpacer) {
                View spacer = new View(getContext());
                spacer.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
                int height = DeviceUtils.dp2px(getContext(), 1.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                memberContainer.addView(spacer, params);
            }

            SingleSubwayTeamMemberView memberView = new SingleSubwayTeamMemberView(getContext());
            // The record's showMutationCore value is passed as the member view's second argument,
            // which that view forwards to its equipment view.
            memberView.setMember(memberInfo, teamInfo.showMutationCore);

            // Each member row is full width with a fixed height of 241dp converted to pixels.
            int height = DeviceUtils.dp2px(getContext(), 241.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            memberContainer.addView(memberView, params);
        }
    }

    private void init() {
        memberContainer = (LinearLayout) findViewById(R.id.team_member_container);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        teamName = (TextView) findViewById(R.id.team_name);
        recoGroupView = (SingleGameRecoGroupView) findViewById(R.id.reco_group_view);
    }

    /**
     * Returns null until onViewCreated has run init.
     */
    public View getRecoGroupView() {
        return recoGroupView;
    }

    /**
     * A null record is ignored, so the previously set team keeps showing.
     */
    public void setTeamInfo(EscapeRecord teamInfo) {
        if (teamInfo == null)
            return;

        this.teamInfo = teamInfo;

        updateMembers();
    }

    /**
     * Unlike setTeamInfo, this accepts null, which hides the card on the next update.
     */
    public void setRecoGroup(RecoGroupInfo recoGroup) {
        this.recoGroup = recoGroup;

        updateRecoGroup();
    }

    public View getRootView() {
        return findViewById(R.id.detail_container);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_single_subway_team, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();

        // updateRecoGroup needs no guard here because it already handles a null group.
        if (teamInfo != null)
            updateMembers();

        updateRecoGroup();
    }
}
