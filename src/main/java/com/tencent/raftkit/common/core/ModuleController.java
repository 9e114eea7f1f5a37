package com.tencent.raftkit.common.core;

import androidx.annotation.Nullable;

/**
 * 模块控制接口
 */
public interface ModuleController<C> {

    /**
     * 模块的名称
     */
    String getModuleName();

    /**
     * RaftKitCore.getModule only attaches a module; it never calls start.
     */
    void start();

    /**
     * 配置模块
     *
     * @param config 配置的参数
     */
    void configure(@Nullable C config);

    /**
     * 模块是否正在运行
     *
     * @return 是否正在运行
     */
    boolean isRunning();

}
