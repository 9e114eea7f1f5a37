/*
 * Lets the user turn HTTP capture on or off and open the captured results. Capture can be toggled
 * only when the debug flag is set. In that case the switch starts from HttpCaptureManager's
 * current state and writes each change to the shared multi-process settings under "TrafficModule".
 * Otherwise the switch is left as the layout defines it and a description view is shown instead.
 * The results button opens the list screen in both cases.
 */
package com.tencent.raftkit.traffic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitFlags;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.traffic.HttpCaptureManager;

public class HttpCaptureConfigureActivity extends BaseActivity {
    /**
     * Read once when the class loads; tests can override it.
     */
    @VisibleForTesting static boolean captureEnabled = RaftKitFlags.isDebug();

    void onCaptureSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // Only the shared setting is written here; the switch's initial state comes from the
        // manager rather than from this setting.
        SharedSettings.getInstance().putBoolean("TrafficModule", checked);
    }

    void onResultClick(View clickedView) {
        startActivity(new Intent(this, HttpCaptureListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug("HttpCapture.Configure", "onCreate captureEnabled=" + captureEnabled);
        setContentView(R.layout.raftkit_traffic_activity_http_capture_configure);
        setTitle(R.string.raftkit_traffic_configure_title);
        showBackButton();
        if (captureEnabled) {
            Switch captureSwitch = (Switch) findViewById(R.id.capture_switch);
            captureSwitch.setEnabled(true);
            captureSwitch.setChecked(HttpCaptureManager.getInstance().isCapturing());
            captureSwitch.setOnCheckedChangeListener(this::onCaptureSwitchChanged);
        }
        else {
            findViewById(R.id.capture_desc).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.result).setOnClickListener(this::onResultClick);
    }
}
