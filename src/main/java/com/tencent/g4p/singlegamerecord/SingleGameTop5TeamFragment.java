/*
 * Lists ranked teams and a recommended-group card. Data can be set before or after the view
 * exists. setTop5Teams and setTeamData store their input in fields and draw only when the views
 * are present, and onViewCreated draws whatever was stored earlier. Subclasses can override
 * getPageId and getDisplayType to change the ids the card reports with.
 */
package com.tencent.g4p.singlegamerecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameTop5TeamView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

public class SingleGameTop5TeamFragment extends BaseFragment {
    protected View contentView = null;
    protected LinearLayout teamContainer = null;
    /**
     * Holds this fragment's own copy of the list. It is never null and is cleared and refilled on
     * each setTop5Teams call.
     */
    protected ArrayList<RecordDetailModel.RankGroup> top5Teams = new ArrayList<>();
    protected ConstraintLayout emptyLayout = null;
    protected SingleGameRecoGroupView recoGroupView = null;
    protected RecoGroupInfo teamData = null;

    protected int getDisplayType() {
        return 1;
    }

    protected int getPageId() {
        return 104017;
    }

    /**
     * Returns null until the view has been created.
     */
    public View getRootView() {
        return findViewById(R.id.team_root_container);
    }

    /**
     * Shows the card with teamData when it is set and hides it when teamData is null; does nothing
     * before init has found the card view.
     */
    private void updateRecoView() {
        if (recoGroupView == null) {
            return;
        }
        if (teamData == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);
            recoGroupView.setReportIds(getPageId(), getDisplayType());
            recoGroupView.bindGroup(teamData);
        }
    }

    public void setTeamData(RecoGroupInfo item) {
        teamData = item;
        updateRecoView();
    }

    public View getRecoGroupView() {
        return recoGroupView;
    }

    /**
     * teamList must be non-null, because addAll throws NullPointerException on null. Rendering
     * waits until onViewCreated if the views do not exist yet.
     */
    public void setTop5Teams(ArrayList<RecordDetailModel.RankGroup> teamList) {
        top5Teams.clear();
        top5Teams.addAll(teamList);
        if (teamContainer != null) {
            renderTeams();
        }
    }

    protected void init() {
        teamContainer = (LinearLayout) findViewById(R.id.team_container);
        emptyLayout = (ConstraintLayout) findViewById(R.id.single_game_empty);
        recoGroupView = (SingleGameRecoGroupView) findViewById(R.id.reco_group_view);
    }

    /**
     * Both this and showEmptyView need emptyLayout, which is available only after init.
     */
    protected void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An empty list clears old rows and shows the empty layout. Otherwise every non-null team
     * becomes one row view with a 10dp bottom margin and 16dp side margins, converted to pixels
     * with the device density; null entries are skipped.
     */
    protected void renderTeams() {
        if (top5Teams == null || top5Teams.isEmpty()) {
            teamContainer.removeAllViews();
            showEmptyView();
            return;
        } else {
            hideEmptyView();
        }

        teamContainer.removeAllViews();
        for (int i = 0; i < top5Teams.size(); i++) {
            RecordDetailModel.RankGroup item = top5Teams.get(i);
            if (item == null) {
                continue;
            }
            SingleGameTop5TeamView view = new SingleGameTop5TeamView(getContext());
            view.setData(item.rank, item.players);

            int itemMarginBottom = DeviceUtils.dp2px(getContext(), 10);
            int itemMarginLeft = DeviceUtils.dp2px(getContext(), 16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = itemMarginBottom;
            params.leftMargin = itemMarginLeft;
            params.rightMargin = itemMarginLeft;
            teamContainer.addView(view, params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_single_game_top5_team, null);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, because renderTeams and updateRecoView use the views it finds.
        init();
        renderTeams();
        updateRecoView();
    }

}
