package com.tencent.g4p.singlegamerecord.subway;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EscapeRecord;
import com.tencent.g4p.singlegamerecord.widget.SingleGameRecoGroupView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.battlerecord.R;

/**
 * 地铁逃生-淘汰详情：我的淘汰和淘汰我的
 */
public class SingleSubwayEliminationDetailFragment extends BaseFragment {

    private View contentView = null;
    private EscapeRecord subwayRecord = null;
    private SingleSubwayKillByMeView killByMeView = null;
    private SingleSubwayKillMeView killMeView = null;
    private SingleGameRecoGroupView recoGroupView = null;
    private RecoGroupInfo recoDetail = null;

    /**
     * May run before onViewCreated. It returns while the views are unset, and onViewCreated
     * calls it again.
     */
    private void updateEliminations() {
        if (killByMeView == null || killMeView == null || subwayRecord == null)
            return;

        killByMeView.bindData(subwayRecord);
        killMeView.bindData(subwayRecord);
    }

    private void updateRecoDetail() {
        if (recoGroupView == null)
            return;

        // A null group hides the group view.
        if (recoDetail == null) {
            recoGroupView.setVisibility(View.GONE);
        } else {
            recoGroupView.setVisibility(View.VISIBLE);

            recoGroupView.setPageId(104036);
            recoGroupView.setBgFrameView(R.drawable.cg_groupcard_metrodetail);
            recoGroupView.bindGroup(recoDetail);
        }
    }

    private void init() {
        killByMeView = (SingleSubwayKillByMeView) findViewById(R.id.kill_by_me_view);
        killMeView = (SingleSubwayKillMeView) findViewById(R.id.kill_me_view);
        recoGroupView = (SingleGameRecoGroupView) findViewById(R.id.reco_group_view);
    }

    /**
     * A null record is ignored and the previous one is kept.
     */
    public void setSubwayRecord(EscapeRecord record) {
        if (record == null)
            return;

        subwayRecord = record;

        updateEliminations();
    }

    public void setRecoDetail(RecoGroupInfo recoDetail) {
        this.recoDetail = recoDetail;

        updateRecoDetail();
    }

    public View getRecoGroupView() {
        return recoGroupView;
    }

    public View getRootView() {
        return findViewById(R.id.detail_container);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_single_subway_elimination_detail, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
        updateEliminations();
        updateRecoDetail();
    }
}
