/*
 * Reads the per-user bundle limit and the per-bundle document limit from ConfigManager, passing 20
 * and 100 as defaults.
 */
package com.tencent.g4p.infobundle.util;

import com.tencent.gamehelper.global.ConfigManager;

public class BundleConfig {
  // 用户创建资讯合集最大数量
  public static int getMaxBundleCount() {
    return ConfigManager.getInstance().getIntConfig("BUNDLE_MAX_COUNT", 20);
  }

  // 单个资讯合集最大资讯数量
  public static int getMaxInfoCount() {
    return ConfigManager.getInstance().getIntConfig("BUNDLE_MAX_INFO_COUNT", 100);
  }
}
