/*
 * Registers the GPU monitor as an entry through AutoService, supplying its icon, title, report ID
 * and the GpuModule name it controls. The entry is offered only on devices that expose the sysfs
 * gpubusy file.
 */
package com.tencent.raftkit.gpu;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.monitor.PerfMonitorEntry;

import java.io.File;

@AutoService(RaftKitEntry.class)
public class GpuEntry extends PerfMonitorEntry {


    private static final File gpuBusyFile = new File("/sys/class/kgsl/kgsl-3d0/gpubusy");

    @Override
    public int getIcon() {
        return R.drawable.raftkit_gpu_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_gpu_title);
    }

    /**
     * Enabled only when this file exists, which is the same path GpuModule reads for each sample.
     */
    @Override
    public boolean isEnabled() {
        return gpuBusyFile.exists();
    }

    @Override
    protected String moduleId() {
        return GpuModule.NAME;
    }

    @Override
    protected String tag() {
        return "raftkit.gpuEntry";
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_GPU_MONITOR";
    }
}
