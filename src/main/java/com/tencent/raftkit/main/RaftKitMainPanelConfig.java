/*
 * Holds optional group names that the main panel creates first, in the given order; null or empty
 * adds none.
 */
package com.tencent.raftkit.main;

import androidx.annotation.Nullable;

import com.tencent.raftkit.common.core.BaseModuleConfig;

public class RaftKitMainPanelConfig extends BaseModuleConfig {

  public RaftKitMainPanelConfig(@Nullable String... nameList) {
    this.nameList = nameList;
  }

  @Nullable public final String[] nameList;
}
