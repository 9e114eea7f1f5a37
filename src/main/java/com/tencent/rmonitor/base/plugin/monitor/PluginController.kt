/*
 * Decides per plugin whether monitoring data may be collected or reported. It combines a global
 * override flag, a daily report count checked against the plugin's reportLimit, and random
 * sampling against configured rates. Counts live in each plugin entry reached through
 * PluginCombination and are persisted under "count_plugin_" plus the plugin name, along with the
 * last start day. resetReportNum zeroes the counts on a new day or reloads them from storage, and
 * addPluginReportNum increments and persists them. startPluginMode is a bit mask tested by
 * isStartMode and hasAnyStartMode.
 */
package com.tencent.rmonitor.base.plugin.monitor

import com.tencent.rmonitor.base.config.ConfigProxy
import com.tencent.rmonitor.base.config.PluginCombination
import com.tencent.rmonitor.base.config.data.PluginSettings
import com.tencent.rmonitor.base.meta.BaseInfo
import com.tencent.rmonitor.common.logger.Logger

object PluginController {

    private const val TAG = "RMonitor_manager_PluginMng"

    /**
     * 当前日期，以天为单位
     */
    private val today: Long

    /**
     * 是否开启上报数量限制,true表示忽略limits。默认false
     */
    private var enabled = false

    /**
     * 启动插件的模式
     */
    private var startPluginMode = 0

    init {
        // Gives whole days since the epoch, because the integer division already truncates; for
        // example, 1.5 days' worth of milliseconds gives 1.
        val temp = (System.currentTimeMillis() / (3600 * 24 * 1000)).toFloat()
        today = (Math.rint(temp.toDouble()).toFloat()).toLong()
    }

    /**
     * 全局开关打开，或者未到上报上限且命中采样率
     */
    @JvmStatic
    fun shouldSample(pluginId: Int, sampleRate: Float): Boolean {
        // Short-circuits, so no random number is drawn when the override is set or the limit is
        // reached.
        return isEnabled() || (canCollect(pluginId) && Math.random() < sampleRate)
    }

    fun addPluginReportNum(pluginId: Int) {
        PluginCombination.withPlugin(pluginId) {
            it.reportNum++
            BaseInfo.editor.putInt("count_plugin_" + it.name, it.reportNum)
            BaseInfo.editor.commit()
        }
    }

    /**
     * 是否需要收集数据
     *
     * 1.全局开关被打开了
     * 2.该插件还没到上报上限
     */
    fun canCollect(pluginId: Int): Boolean {
        if (isEnabled()) {
            return true
        }

        val canCollect = PluginCombination.withPlugin(pluginId) {
            it.reportNum < it.settings.reportLimit
        }

        // Any result that is not a Boolean, such as when no plugin matches the id, counts as
        // false.
        return canCollect as? Boolean ?: false
    }

    fun isStartMode(startMode: Int): Boolean {
        // True only when every bit of startMode is set in the mode; with mode 0b011, 0b001 passes
        // but 0b101 fails.
        return startMode == startPluginMode and startMode
    }

    fun hasAnyStartMode(startMode: Int): Boolean {
        // True when at least one bit is shared.
        return startMode and startPluginMode != 0
    }

    /**
     * 读取插件配置中的整型值，失败时返回默认值
     */
    fun getConfigInt(pluginId: Int, defValue: Int): Int {
        var retValue: Int

        try {
            retValue = ConfigProxy.config.getPlugin(pluginId).settings.intValue
        } catch (t: Throwable) {
            retValue = defValue
        }

        return retValue
    }

    /**
     * 是否忽略上报数量限制
     */
    fun isEnabled(): Boolean {
        return enabled
    }

    fun resetPlugin(pluginId: Int, pluginConfig: PluginSettings) {
        PluginCombination.withPlugin(pluginId) {
            it.settings.update(pluginConfig)
        }
    }

    fun resetReportNum() {
        val sharePreference = BaseInfo.sharePreference
        // With no preferences this falls back to today, so nothing is reset. A stored value of 0
        // forces a reset.
        val lastStartDate = sharePreference?.getLong("last_start_date", 0) ?: today

        if (today - lastStartDate > 0) {
            // 如果是新的一天，则清空上报数，并设置上BaseInfo
            BaseInfo.editor.putLong("last_start_date", today)

            PluginCombination.forEachPlugin {
                BaseInfo.editor.putInt("count_plugin_" + it.name, 0)

                it.reportNum = 0
            }

            BaseInfo.editor.commit()
        } else {
            // On the same day, each count is restored from storage.
            BaseInfo.sharePreference?.let { sp ->
                PluginCombination.forEachPlugin {
                    it.reportNum = sp.getInt("count_plugin_" + it.name, 0)
                }
            }
        }
    }

    fun setStartPluginMode(startPluginMode: Int) {
        if (this.startPluginMode != startPluginMode) {
            Logger.w(TAG, "updateStartPluginMode, [",
                this.startPluginMode.toString(), " -> ", startPluginMode.toString(), "]")
            this.startPluginMode = startPluginMode
        }
    }

    /**
     * 上报前的收集数据前，判断是否需要采集
     */
    fun shouldCollectByRate(pluginId: Int): Boolean {
        if (isEnabled()) {
            return true
        }

        if (!canCollect(pluginId)) {
            return false
        }

        val sampleRate = PluginCombination.getPlugin(pluginId)?.settings?.sampleRate ?: 0F
        // Math.random is in [0,1), so a rate of 1 always passes and a rate of 0, used when the
        // plugin is missing, never passes.
        return Math.random() < sampleRate
    }

    fun shouldCollectByHighRate(pluginId: Int): Boolean {
        if (isEnabled()) {
            return true
        }

        if (!canCollect(pluginId)) {
            return false
        }

        val highSampleRate = PluginCombination.getPlugin(pluginId)?.settings?.highSampleRate ?: 0F
        return Math.random() < highSampleRate
    }

    fun isCollectEnabled(pluginId: Int): Boolean {
        if (isEnabled()) {
            return true
        }

        if (!canCollect(pluginId)) {
            return false
        }

        val enabled = PluginCombination.getPlugin(pluginId)?.settings?.enabled ?: false
        return enabled
    }

}
