package com.tencent.game.pluginmanager.accessibility.v2;

/**
 * Listener that a settings task carries along (SettingInfo.Task / SettingInfoV3 tasks).
 */
public interface SettingListener {
}
