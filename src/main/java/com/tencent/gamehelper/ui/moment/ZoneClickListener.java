/*
 * Starts a zonetablist request each time the zone entry is tapped. The response goes to a
 * ZoneCallback, which opens the picker for this fragment and container.
 */
package com.tencent.gamehelper.ui.moment;

import android.view.View;

import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistRequest;
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistResponse;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;

class ZoneClickListener implements View.OnClickListener {
    final SubmitMomentFragment fragment;
    final View container;

    ZoneClickListener(SubmitMomentFragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // A one-element array holds the list so ZoneCallback, ZoneWheelAdapter and
        // ConfirmClickListener all share it. Each click gets a new, empty list.
        final ArrayList[] zoneList = {null};
        zoneList[0] = new ArrayList<WOasisZonetablistResponse.Zone>();

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
            .zonetablist(new WOasisZonetablistRequest())
            .enqueue(new ZoneCallback(this, zoneList));
    }
}
