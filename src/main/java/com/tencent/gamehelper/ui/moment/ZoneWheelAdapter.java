/*
 * Feeds the zone picker wheel one column of zone names, taken in order from the list ZoneCallback
 * filled.
 */
package com.tencent.gamehelper.ui.moment;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistResponse;

import java.util.ArrayList;

class ZoneWheelAdapter extends WheelDataPickerView.WheelDataAdapter {
    final ZoneCallback zoneCallback;

    ZoneWheelAdapter(ZoneCallback zoneCallback) {
        this.zoneCallback = zoneCallback;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public ArrayList<String> getFirstColumnData(int columnIndex) {
        ArrayList<String> list = new ArrayList<>();
        // A null holder gives an empty column.
        if (zoneCallback.zoneList[0] != null) {
            for (Object item : zoneCallback.zoneList[0]) {
                WOasisZonetablistResponse.Zone zone = (WOasisZonetablistResponse.Zone) item;
                list.add(zone.zoneName);
            }
        }
        return list;
    }

    /**
     * Ignores currentText and returns the fragment's typeIndex, the position ConfirmClickListener
     * stored for the last confirmed zone. That position is applied to the freshly loaded list.
     */
    @Override
    public int getDefaultPos(int columnIndex, String currentText) {
        //默认选中当前已选的版块
        return zoneCallback.clickListener.fragment.typeIndex;
    }
}
