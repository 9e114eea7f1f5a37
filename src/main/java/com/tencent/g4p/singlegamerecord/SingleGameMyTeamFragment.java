/*
 * Lists the user's team members as rows in a vertical container, showing an empty layout when
 * there are none, plus an optional recommended-group section. Members and recommendation data can
 * arrive before or after view creation. The setters store them and touch views only once those
 * exist, and onViewCreated renders whatever is stored. Subclasses can override the protected hooks
 * getRecoType, getPageId and initUI to change the ids handed to the group view and how views are
 * looked up.
 */
package com.tencent.g4p.singlegamerecord;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.common.util.DisplayUtil2;
import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameTeamMemberView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;

import java.util.ArrayList;

public class SingleGameMyTeamFragment extends BaseFragment {
    protected View fragmentView = null;

    protected LinearLayout memberContainer = null;

    /**
     * This is the fragment's own list. setTeamPlayers replaces its contents but keeps the same
     * list object.
     */
    protected ArrayList<RecordDetailModel.ClassicsPlayer> members = new ArrayList<>();

    protected ConstraintLayout emptyLayout = null;

    protected SingleGameRecoGroupView recoGroupView = null;

    protected RecoGroupInfo recoData = null;

    /**
     * This value is passed together with getPageId to setReportIds on the group view.
     */
    protected int getRecoType() {
        return 1;
    }

    protected int getPageId() {
        return 104017;
    }

    public View getRootView() {
        return fragmentView;
    }

    public View getRecoGroupView() {
        return recoGroupView;
    }

    /**
     * Null hides the group section and non-null shows and binds it. Before view creation the value
     * is only stored.
     */
    public void setRecoData(RecoGroupInfo info) {
        recoData = info;
        updateRecoView();
    }

    private void updateRecoView() {
        // The view is still null before onViewCreated, which calls this method again.
        if (recoGroupView == null) {
            return;
        }
        if (recoData == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);
            recoGroupView.setReportIds(getPageId(), getRecoType());
            recoGroupView.bindGroup(recoData);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_single_game_my_team, null);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();

        // Runs even with no members yet, so the empty state shows until setTeamPlayers supplies data.
        refreshMembers();
        updateRecoView();
    }

    protected void initUI() {
        memberContainer = (LinearLayout) findViewById(R.id.member_container);
        emptyLayout = (ConstraintLayout) findViewById(R.id.single_game_empty);
        recoGroupView = (SingleGameRecoGroupView) findViewById(R.id.reco_group_view);
    }

    /**
     * _members must not be null, because addAll on null throws a NullPointerException. The rows
     * are rebuilt now only if the views exist; otherwise onViewCreated builds them.
     */
    public void setTeamPlayers(ArrayList<RecordDetailModel.ClassicsPlayer> _members) {
        members.clear();
        members.addAll(_members);

        if (memberContainer != null) {
            refreshMembers();
        }
    }

    protected void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    protected void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public View getMemberContainer() {
        return memberContainer;
    }

    /**
     * Requires initUI to have run, because memberContainer and emptyLayout are used without null
     * checks.
     */
    protected void refreshMembers() {
        if (members == null || members.isEmpty()) {
            memberContainer.removeAllViews();
            showEmpty();

            return;
        }

        hideEmpty();

        // Rows are rebuilt from scratch, so repeated setTeamPlayers calls do not duplicate them.
        memberContainer.removeAllViews();

        for (int i = 0; i < members.size(); i++) {
            RecordDetailModel.ClassicsPlayer member = members.get(i);
            // Null entries are skipped, but the index still advances. If member 0 is null, the row
            // for member 1 still gets the 10dp top margin.
            if (member == null) {
                continue;
            }

            SingleGameTeamMemberView memberView = new SingleGameTeamMemberView(getContext());
            memberView.setMemberData(member);

            // Each row spans the full width minus 16dp on each side, and every row after index 0
            // has a 10dp gap above it.
            int margin = DisplayUtil2.dp2px(getContext(), 16);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            memberView.setLayoutParams(params);
            params.leftMargin = margin;
            params.rightMargin = margin;

            if (i != 0) {
                params.topMargin = DisplayUtil2.dp2px(getContext(), 10);
            }

            // The same params object set on the view is passed here, so the margins changed after
            // setLayoutParams still take effect.
            memberContainer.addView(memberView, params);
        }
    }
}
