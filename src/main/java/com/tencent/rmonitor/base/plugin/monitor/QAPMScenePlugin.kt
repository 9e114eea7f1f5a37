/*
 * Joins the RMonitorPlugin base class with the ScenePlugin interface.
 */
package com.tencent.rmonitor.base.plugin.monitor

import com.tencent.rmonitor.scene.plugin.ScenePlugin

abstract class QAPMScenePlugin : RMonitorPlugin(), ScenePlugin
