/*
 * Configuration type for the lag-detection module, adding nothing to BaseModuleConfig.
 */
package com.tencent.raftkit.lagdetect;

import com.tencent.raftkit.common.core.BaseModuleConfig;

public class LagDetectConfig extends BaseModuleConfig {
}
