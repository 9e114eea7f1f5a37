/*
 * Hosts the location-mocking screen: onCreate sets the layout, title and back button, then puts
 * POISelectFragment into the root container. When the screen is destroyed it reports a plugin key
 * event, but only if PoiManager says mocking is still active.
 */
package com.tencent.raftkit.mocklocation;

import android.os.Bundle;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.mocklocation.ui.POISelectFragment;

/**
 * 模拟位置Activity
 */
public class MockLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raftkit_mocklocation_activity);
        setTitle(R.string.raftkit_mocklocation_title);
        showBackButton();
        showFragment(POISelectFragment.class, null, R.id.root);
    }

    @Override
    protected void onDestroy() {
        PoiManager manager = PoiManager.getInstance();
        if (manager.isMockActive()) {
            // Uses the same plugin id that MockLocationEntry returns from getReportPluginID.
            ReportUtils.reportPluginKeyEvent("RFKT_LOCATION_SIMULATION");
        }

        super.onDestroy();
    }
}
