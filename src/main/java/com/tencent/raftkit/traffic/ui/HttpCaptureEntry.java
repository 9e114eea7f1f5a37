/*
 * Registers the HTTP capture tool as a switchable entry in the tool group. @AutoService generates
 * the service registration so the entry can be discovered as a RaftKitEntry. It shows as checked
 * only when the debug flag is set and capture is running, and tapping it opens the configure
 * screen.
 */
package com.tencent.raftkit.traffic.ui;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.RaftKitFlags;
import com.tencent.raftkit.traffic.HttpCaptureManager;

@AutoService(RaftKitEntry.class)
public class HttpCaptureEntry extends RaftKitSwitchEntry {
    /**
     * Read once when the class loads; tests can override it.
     */
    @VisibleForTesting static boolean captureEnabled = RaftKitFlags.isDebug();

    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_tool);
    }

    @Override
    public int getIcon() {
        return R.drawable.raftkit_traffic_http_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_traffic_configure_title);
    }

    @Override
    public boolean isChecked(Context context) {
        return captureEnabled && HttpCaptureManager.getInstance().isCapturing();
    }

    @Override
    public boolean isEnabled() {
        return captureEnabled;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, HttpCaptureConfigureActivity.class);
        // The given context may not be an Activity, and starting an Activity from such a context
        // requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_HTTP_CAPTURE";
    }
}
