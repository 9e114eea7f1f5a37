/*
 * Hosts the equipment view, the bag view and a recommendation group card for one escape record.
 * Data can arrive before or after the view exists. setDetail and setRecoGroup store their argument
 * and try to apply it right away, and onViewCreated looks up the child views and applies whatever
 * was stored. Until init runs the view fields are null and the refresh methods skip them, so
 * calling the setters early loses nothing.
 */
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

public class SingleSubwayDetailFragment extends BaseFragment {

    private View rootView = null;
    private EscapeRecord detail = null;

    private SingleSubwayEquipmentView equipmentView = null;
    private SingleSubwayBagView bagView = null;
    private SingleGameRecoGroupView recoGroupView = null;
    private RecoGroupInfo recoGroup = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_subway_detail, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be looked up first, because refreshData and updateRecoGroup skip any view
        // that is still null.
        init();

        if(detail != null)refreshData();
        updateRecoGroup();
    }

    private void updateRecoGroup() {
        if(recoGroupView == null) return;
        // A null group hides the card; a non-null group shows it with a fixed page id and the
        // metro frame background before binding the group.
        if(recoGroup == null)
            recoGroupView.setVisibility(View.GONE);
        else {
            recoGroupView.setVisibility(View.VISIBLE);
            recoGroupView.setPageId(104036);
            recoGroupView.setBgFrameView(R.drawable.cg_groupcard_metrodetail);
            recoGroupView.bindGroup(recoGroup);
        }


    }

    private void refreshData() {
        if(equipmentView != null) {
            equipmentView.setData(detail);
        }
        if(bagView != null) {
            bagView.setBag(detail);
        }

    }

    private void init() {
        equipmentView = findViewById(R.id.subway_equipment);
        bagView = findViewById(R.id.subway_bag);

        recoGroupView = findViewById(R.id.reco_group_view);

    }



    public View getRecoGroupView() {
        return recoGroupView;
    }

    public void setDetail(EscapeRecord record) {
        // A null record is ignored, so any earlier detail stays in place and is not cleared.
        if(record == null) return;
        detail = record;
        refreshData();
    }

    public void setRecoGroup(RecoGroupInfo _recoGroup) {
        recoGroup = _recoGroup;
        updateRecoGroup();
    }

    /**
     * Returns the detail_container child found by id, not the inflated root held in rootView.
     */
    public View getRootView() {
        return findViewById(R.id.detail_container);
    }

}
