/*
 * Applies the zone picked in the bottom-dialog wheel to the submit fragment when confirm is
 * tapped. The wheel's first-column text is matched by name against the shared list that
 * ZoneCallback filled. The match's index, zone and key are then copied onto the fragment.
 */
package com.tencent.gamehelper.ui.moment;

import android.view.View;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistResponse;

class ConfirmClickListener implements View.OnClickListener {
    final ZoneCallback zoneCallback;
    final BottomDialog dialog;
    final WheelDataPickerView wheelDataPickerView;

    ConfirmClickListener(ZoneCallback zoneCallback, BottomDialog dialog, WheelDataPickerView wheelDataPickerView) {
        this.zoneCallback = zoneCallback;
        this.dialog = dialog;
        this.wheelDataPickerView = wheelDataPickerView;
    }

    @Override
    public void onClick(View v) {
        dialog.dissmissDialog(true);
        String result = wheelDataPickerView.getResultArray()[0];
        SubmitMomentFragment fragment = zoneCallback.clickListener.fragment;
        fragment.zoneName.setText(result);
        // Names are compared in list order and the first equal name wins. With no match, the label
        // still shows the picked text, but typeIndex, zoneBean and zoneKey keep their earlier
        // values.
        if (zoneCallback.zoneList[0] != null) {
            for (int i = 0; i < zoneCallback.zoneList[0].size(); i++) {
                WOasisZonetablistResponse.Zone zone = (WOasisZonetablistResponse.Zone) zoneCallback.zoneList[0].get(i);
                if (result.equals(zone.zoneName)) {
                    zoneCallback.clickListener.fragment.typeIndex = i;
                    zoneCallback.clickListener.fragment.zoneBean = zone;
                    // setZoneShow runs before zoneKey is reassigned, so during that call zoneKey
                    // still holds the previous zone's key.
                    zoneCallback.clickListener.fragment.setZoneShow(zoneCallback.clickListener.container, true);
                    zoneCallback.clickListener.fragment.zoneKey = zoneCallback.clickListener.fragment.zoneBean.zoneKey;
                    break;
                }
            }
        }
    }
}
