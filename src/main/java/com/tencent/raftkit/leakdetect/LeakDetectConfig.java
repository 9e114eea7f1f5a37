/*
 * Empty configuration type for LeakDetectModule; its configure() does not read the value it is
 * given.
 */
package com.tencent.raftkit.leakdetect;

import com.tencent.raftkit.common.core.BaseModuleConfig;

public class LeakDetectConfig extends BaseModuleConfig {

}
