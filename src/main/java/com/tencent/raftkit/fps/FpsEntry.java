/*
 * Registers the frame-rate monitor as a RaftKitEntry through AutoService, so it can be found by
 * ServiceLoader. It supplies the module id, report id, tag, icon and localized name. "FpsModule"
 * matches the name FpsModule and FpsPerfUiProvider return, and "RFKT_FPS_MONITOR" is the id under
 * which FpsModule reports running time.
 */
package com.tencent.raftkit.fps;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.monitor.PerfMonitorEntry;

@AutoService(RaftKitEntry.class)
public class FpsEntry extends PerfMonitorEntry {
    @Override
    @NonNull
    protected String moduleId() {
        return "FpsModule";
    }

    @Override
    @NonNull
    public String getReportPluginID() {
        return "RFKT_FPS_MONITOR";
    }

    @Override
    @NonNull
    protected String tag() {
        return "raftkit.fpsEntry";
    }

    @Override
    @DrawableRes
    public int getIcon() {
        return R.drawable.raftkit_fps_icon;
    }

    @Override
    @NonNull
    public String getName(@NonNull Context ctx) {
        return ctx.getString(R.string.raftkit_fps_title);
    }
}
