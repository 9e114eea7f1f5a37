/*
 * Owns at most one RamEngine at a time. configure creates and starts an engine with the given or
 * default config, and start stops it and reports how long it ran. The module hands itself to the
 * engine as its EventSink, so samples are posted to this module. isRunning depends only on whether
 * engine is non-null, and both methods use it as their guard. Each RamInfo can also be turned into
 * a CSV row whose columns follow getHeaders.
 */
package com.tencent.raftkit.ram;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.ThreadUtils2;
import com.tencent.raftkit.monitor.PerfRecorder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * RAM 内存采样计算和提交模块
 */
@AutoService(AbsModule.class)
public class RamModule extends AbsModule<RamInfo, RamConfig> implements PerfRecorder.CsvRecordSource<RamInfo> {
    // 模块的启动时间
    private long startTime;
    // 模块配置对象
    private RamConfig config;
    // 采样引擎
    private RamEngine engine;

    // 日期格式化输出
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);


    @Override
    public String getModuleName() {
        return "RamModule";
    }

    @Override
    public void configure(@Nullable RamConfig arg) {
        ThreadUtils2.assertMainThread("RamModule startWork");

        // A second configure while running is ignored, even if it passes a different config.
        if (isRunning()) {
            Logger2.debug("RamModule", "already running");
            return;
        }
        // 配置模块
        startTime = SystemClock.elapsedRealtime();
        config = arg != null ? arg : new RamConfig();

        // 实例化数据采集引擎
        engine = new RamEngine(getContext(), this, config);
        // 开启数据采集引擎
        engine.start();
    }

    @Override
    public void start() {
        ThreadUtils2.assertMainThread("RamModule shutDown");
        if (!isRunning()) {
            Logger2.debug("RamModule", "not running");
            return;
        }

        engine.stop();

        config = null;
        // Clearing engine is what makes isRunning return false.
        engine = null;
        // The duration is in milliseconds since configure.
        ReportUtils.reportPluginRunningTime("RFKT_MEM_MONITOR", SystemClock.elapsedRealtime() - startTime);
    }

    @Override
    public boolean isRunning() {
        return engine != null;
    }

    @Override
    public List<String> getHeaders() {
        // The order must match toRow column for column.
        return Arrays.asList("date", "jvmHeapKb", "jvmUsingKb", "dalvikPssKb",
                "nativePssKb", "graphicsPssKb", "otherPssKb", "timestamp");
    }

    @Override
    public List<String> toRow(RamInfo data) {
        return Arrays.asList(
                dateFormat.format(new Date(data.timestamp)),
                String.valueOf(data.jvmHeapKb),
                String.valueOf(data.jvmUsingKb),
                String.valueOf(data.dalvikPssKb),
                String.valueOf(data.nativePssKb),
                String.valueOf(data.graphicsPssKb),
                String.valueOf(data.otherPssKb),
                String.valueOf(data.timestamp));
    }
}
