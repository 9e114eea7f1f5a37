/*
 * Module configuration that carries the log directories LogFilterEntry lists under its virtual
 * root.
 */
package com.tencent.raftkit.logfilter;

import com.tencent.raftkit.common.core.BaseModuleConfig;

import java.util.ArrayList;

public class LogFilterConfig extends BaseModuleConfig {

    public LogFilterConfig(ArrayList<String> logDirList) {
        this.logDirList = logDirList;
    }

    public LogFilterConfig() {

    }

    public ArrayList<String> logDirList;

}
