/*
 * Main mock-location screen: lists favourite and built-in places under headings, shows the chosen
 * place, and holds a switch that turns mocking on or off through PoiManager. On view creation it
 * installs the location hook, builds the list, and registers a listener with PoiManager; onDestroy
 * clears that listener. A tap on a real place turns the switch on and selects it, and a tap on the
 * add-new row opens the custom-location screen. A long press on a favourite offers to delete it.
 */
package com.tencent.raftkit.mocklocation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseFragment;
import com.tencent.raftkit.mocklocation.PoiManager;
import com.tencent.raftkit.mocklocation.hook.LocationHook;
import com.tencent.raftkit.mocklocation.model.POIInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * POI选择界面
 */

public class POISelectFragment extends BaseFragment {

    private View rootView;
    private RecyclerView poiList;
    private TextView currentLocationText;
    private Switch mockSwitch;
    private POIAdapter poiAdapter;

    /**
     * Called through PoiManager for each selection. When both flags are true, the list is rebuilt
     * before highlighting, so a place that has just joined the favourites shows up as a row.
     */
    private PoiManager.PoiSelectionListener poiSelectListener = new PoiManager.PoiSelectionListener() {
        @Override
        public void onPoiSelected(POIInfo poiInfo, boolean fromSelf, boolean fav) {
            currentLocationText.setText(poiInfo.toLocationString());
            if (fromSelf && fav) {
                poiInfo.isSelected = true;
                refreshPoiList();
            }
            poiAdapter.selectPoi(poiInfo);
        }
    };

    private void initUI() {
        poiList = (RecyclerView) rootView.findViewById(R.id.poi_list);
        mockSwitch = (Switch) rootView.findViewById(R.id.mock_switch);
        // The initial state is set before the change listener is attached, so it does not call
        // setMockEnabled.
        mockSwitch.setChecked(PoiManager.getInstance().isMockActive());
        mockSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            setMockEnabled(isChecked);
        });
        currentLocationText = (TextView) rootView.findViewById(R.id.cur_selected_location);
        poiList.setLayoutManager(new LinearLayoutManager(getContext()));
        poiAdapter = new POIAdapter(getContext());

        poiAdapter.setClickListener((v, data) -> {
            onPoiClick(data);
        });

        poiAdapter.setLongClickListener((v, data) -> {
            return onPoiLongClick(v, data);
        });

        refreshPoiList();
        poiList.setAdapter(poiAdapter);
        // 初始化选中状态
        POIInfo selected = PoiManager.getInstance().getSelectedPoi();
        // With nothing selected yet, the label keeps its text from the layout.
        if (selected != null) {
            currentLocationText.setText(selected.toLocationString());
            poiAdapter.selectPoi(selected);
        }
    }

    protected void onPoiClick(POIInfo poiInfo) {
        // Heading rows match neither branch, so tapping them does nothing.
        if (poiInfo.isRealPoi()) {// 选中某一个POI
            // Checking the switch fires its listener, which enables mocking before the selection
            // reaches PoiManager.
            if (!mockSwitch.isChecked()) {
                // 自动打开开关
                mockSwitch.setChecked(true);
            }
            // Both flags false, so the listener only updates the label and highlight without
            // rebuilding the list.
            PoiManager.getInstance().selectPoi(getContext(), poiInfo, false, false);
        } else if (POIInfo.TYPE_ADD_NEW_POI == poiInfo.poiType) {// 添加自定义POI
            // Opens the custom-location screen over the activity's content view.
            showFragment(CustomLocationFragment.class, null, android.R.id.content);

        }
    }

    protected boolean onPoiLongClick(View v, POIInfo poiInfo) {
        // Only favourites can be deleted; returning false for other rows leaves the long press
        // unhandled.
        if (poiInfo.poiType == POIInfo.TYPE_USER_FAV) { // 删除某一个POI
            // 弹窗确认，是否删除
            new AlertDialog.Builder(getActivity()).setTitle(R.string.raftkit_common_warning)
                    .setMessage(getString(R.string.raftkit_common_delete_tip, poiInfo.toLocationString()))
                    .setNegativeButton(R.string.raftkit_common_cancel, (dialog, which) -> {

                    }).setPositiveButton(R.string.raftkit_common_delete, (dialog, which) -> {
                // The list is rebuilt after removal so the deleted row disappears.
                PoiManager.getInstance().removeFavorite(getContext(), poiInfo);
                refreshPoiList();

            }).show();
            // Returns true as soon as the dialog opens, before the user chooses.
            return true;
        }
        return false;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.raftkit_fragment_poi_select, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug("POISelectFragment", "onDestroy");
        // 释放引用
        PoiManager.getInstance().setListener(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hook is installed each time the view is created; whether it succeeded is only
        // logged.
        LocationHook.getInstance().install(getContext());
        boolean isHookSuccess = LocationHook.getInstance().isInstalled();
        Logger2.debug("POISelectFragment", "onViewCreated isHookSuccess = " + isHookSuccess);

        initUI();
        // Registered after initUI, so the label and adapter the listener uses already exist.
        PoiManager.getInstance().setListener(poiSelectListener);
    }


    /**
     * Rebuilds the whole list in a fixed order: favourites heading, favourites, add-new row,
     * built-in heading, built-in places. Heading and add-new items carry no coordinate, so the
     * adapter gives them their own holders.
     */
    protected void refreshPoiList() {
        List<POIInfo> poiInfoList = new ArrayList<>();
        String title = getString(R.string.raftkit_mocklocation_user_create_poi_group_title);
        poiInfoList.add(new POIInfo(null, null, POIInfo.TYPE_GROUP_TITLE, title));
        poiInfoList.addAll(PoiManager.getInstance().getFavoritePoiList(getContext()));
        poiInfoList.add(new POIInfo(null, null, POIInfo.TYPE_ADD_NEW_POI, ""));
        String innerTitle = getString(R.string.raftkit_mocklocation_inner_poi_group_title);
        poiInfoList.add(new POIInfo(null, null, POIInfo.TYPE_GROUP_TITLE, innerTitle));
        poiInfoList.addAll(PoiManager.getInstance().getInnerPoiList(getContext()));
        poiAdapter.setData(poiInfoList);
    }

    protected void setMockEnabled(boolean enable) {
        if (enable) {
            PoiManager.getInstance().enableMock();
        } else {
            PoiManager.getInstance().disableMock();
        }
    }


}
