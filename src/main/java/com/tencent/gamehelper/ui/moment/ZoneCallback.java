/*
 * Receives the zone list requested by ZoneClickListener and keeps every zone except 全部 in the
 * shared holder zoneList[0]. It then opens a bottom dialog with a one-column wheel of those names.
 * The wheel reads its names through ZoneWheelAdapter, and the cancel and confirm buttons get
 * CancelClickListener and ConfirmClickListener, which reach the fragment through clickListener.
 */
package com.tencent.gamehelper.ui.moment;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistResponse;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;

import java.util.ArrayList;

class ZoneCallback extends NetCallback<WOasisZonetablistResponse> {
    final ZoneClickListener clickListener;
    final ArrayList[] zoneList;

    ZoneCallback(ZoneClickListener clickListener, ArrayList[] zoneList) {
        this.clickListener = clickListener;
        this.zoneList = zoneList;
    }

    @Override
    public void onSuccessful(Result<WOasisZonetablistResponse> result) {
        WOasisZonetablistResponse response = result.getData();
        if (response != null) {
            // response.list and every zoneName must be non-null. The order kept here is the order
            // shown in the wheel, so a wheel index is also an index into zoneList[0].
            for (WOasisZonetablistResponse.Zone zone : response.list) {
                if (!zone.zoneName.equals("全部")) {
                    zoneList[0].add(zone);
                }
            }
            if (clickListener.fragment.getActivity() == null) {
                return;
            }
            ZoneWheelAdapter adapter = new ZoneWheelAdapter(this);
            // Built from fragment.getActivity(), so nothing opens once the fragment has detached
            // before the response arrives.
            WheelDataPickerView wheelDataPickerView = new WheelDataPickerView(clickListener.fragment.getActivity());
            wheelDataPickerView.setAdapter(adapter);
            wheelDataPickerView.setCenterTitle("选择版块");
            wheelDataPickerView.setLeftTopText("取消");
            wheelDataPickerView.setRightTopText("确定");
            BottomDialog dialog = DialogUtil.showBottomPopupWindow(clickListener.fragment.getActivity(), wheelDataPickerView);
            wheelDataPickerView.setLeftTopBtnOnClickListener(new CancelClickListener(this, dialog));
            wheelDataPickerView.setRightTopBtnOnClickListener(new ConfirmClickListener(this, dialog, wheelDataPickerView));
        }
    }

    @Override
    public void onFail(int type) {

    }
}
