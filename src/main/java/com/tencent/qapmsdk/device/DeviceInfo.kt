/*
 * Monitor plugin that builds a device profile JSON and queues it for reporting at most once per 30
 * days. start registers an activity listener in the main process only. Each foreground event posts
 * reportIfDue to the monitor looper. reportIfDue checks the app, the SDK config and the due time,
 * then queues a Report and writes the time to a file under the FileUtil root. lastReportTime
 * caches that file value in memory.
 */
package com.tencent.qapmsdk.device

import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler

import com.tencent.qapmsdk.base.config.PluginConfigs
import com.tencent.qapmsdk.base.config.SdkConfig
import com.tencent.qapmsdk.base.listener.IBaseListener
import com.tencent.qapmsdk.base.meta.BaseInfo
import com.tencent.qapmsdk.base.monitorplugin.PluginController
import com.tencent.qapmsdk.base.monitorplugin.QAPMMonitorPlugin
import com.tencent.qapmsdk.base.reporter.ReportManager
import com.tencent.qapmsdk.base.reporter.model.data.Report
import com.tencent.qapmsdk.common.crypto.CryptoUtil
import com.tencent.qapmsdk.common.lifecycle.ActivityLifecycleManager
import com.tencent.qapmsdk.common.lifecycle.ActivityStateListener
import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.thread.ThreadManager
import com.tencent.qapmsdk.common.util.FileUtil
import com.tencent.qapmsdk.common.util.ProcessUtil

import java.io.File
import java.io.FileReader

import org.json.JSONObject

class DeviceInfo : QAPMMonitorPlugin() {

    /**
     * -1 means the file has not been read yet in this process.
     */
    private var lastReportTime: Long = -1L
    private val deviceCollector = DeviceInfoCollector()
    private val activityListener: ActivityStateListener = ActivityListener()

    companion object {
        private const val TAG = "QAPM_device_DeviceInfo"
        private const val FILE_NAME = "reportDeviceInfo"
        // 30 days in milliseconds
        private const val MILL_SECOND_OF_MONTH = 2592000000L
    }

    @TargetApi(18)
    private fun collectDeviceInfo(context: Context): JSONObject {
        // Each collector call adds fields to the same JSONObject and returns the collector, so the
        // chain fills a single object.
        return JSONObject().apply {
            deviceCollector
                .putBasicInfo(this)
                .putSystemInfo(this)
                .putScreenInfo(context, this)
                .putMemoryInfo(context, this)
                .putCpuInfo(this)
                .putStorageInfo(this)
                .putGpuInfo(this)
                .putKernelInfo(this)
                .putExtraInfo(this)
        }
    }

    /**
     * With no file, it creates an empty file and returns true. An existing empty file, a parse
     * failure or an I/O error gives false. Once a time is loaded, the file is skipped and only the
     * interval check runs. A report 10 days ago gives false, and one 31 days ago gives true.
     */
    private fun shouldReportDeviceInfo(): Boolean {
        var isNeedReportDeviceInfo = true
        if (lastReportTime == -1L) {
            val filePath = "${FileUtil.getRootPath()}/${FILE_NAME}"
            val file = File(filePath)
            try {
                if (!file.exists()) {
                    file.createNewFile()
                    return true
                } else {
                    val reportTimeString = FileUtil.readFile(FileReader(file)).trim()
                    if (reportTimeString.isEmpty()) {
                        isNeedReportDeviceInfo = false
                    } else {
                        lastReportTime = java.lang.Long.parseLong(reportTimeString)
                    }
                }
            } catch (ignore: Throwable) {
                isNeedReportDeviceInfo = false
                Logger.printStackTrace(ignore)
            }
        }
        if (System.currentTimeMillis() - lastReportTime <= MILL_SECOND_OF_MONTH) {
            isNeedReportDeviceInfo = false
        }
        return isNeedReportDeviceInfo
    }

    /**
     * The in-memory time changes only if the write succeeds, so a failed write makes the next
     * check reread the file.
     */
    private fun saveReportTime() {
        val reportTime = System.currentTimeMillis()
        val filePath = "${FileUtil.getRootPath()}/${FILE_NAME}"
        if (FileUtil.writeFile(filePath, reportTime.toString(), false)) {
            lastReportTime = reportTime
        }
    }

    override fun start() {
        // Other processes never register, so they never report.
        if (ProcessUtil.isMainProcess()) {
            ActivityLifecycleManager.register(activityListener)
        }
    }

    override fun stop() {
        ActivityLifecycleManager.unregister(activityListener)
    }

    private fun reportDeviceInfo(context: Context) {
        if (PluginController.canCollect(PluginConfigs.deviceInfo.pluginName)) {
            try {
                val content = collectDeviceInfo(context).apply {
                    put("data_time", System.currentTimeMillis().toString())
                    put("plugin", PluginConfigs.deviceInfo.pluginName)
                }
                Report(
                    0,
                    PluginConfigs.deviceInfo.pluginId,
                    true,
                    1L,
                    1L,
                    content,
                    true,
                    true,
                    BaseInfo.userInfo.userId
                ).run {
                    // The key comes from encrypting the printed report with BaseInfo.key, so it is
                    // set after the Report is built and before it is queued.
                    encryptKey = CryptoUtil.encrypt(BaseInfo.key, this.printReport())
                    ReportManager.addReport(this, null, false)
                }
            } catch (e: Exception) {
                // Errors are only logged. reportIfDue still calls saveReportTime afterward, so a
                // failed collection still counts as a report for the next 30 days.
                Logger.exception(TAG, e)
            }
        }
    }

    fun reportIfDue() {
        val app: Application? = BaseInfo.app;
        if (app != null) {
            val context = app.getApplicationContext()
            // Because of short-circuit order, shouldReportDeviceInfo runs, and may create the
            // file, only when reporting is enabled.
            if (context != null && SdkConfig.isReportEnabled() && shouldReportDeviceInfo()) {
                reportDeviceInfo(context)
                saveReportTime()
            }
        }
    }

    /**
     * Listeners are ignored by this plugin.
     */
    override fun setListener(listener: IBaseListener) {
    }

    inner class ActivityListener : ActivityStateListener {

        override fun onForeground(activity: Activity) {
            // Posting moves file I/O and collection off the caller's thread onto the monitor
            // looper. A new Handler is created for each event.
            Handler(ThreadManager.getMonitorLooper()).post {
                reportIfDue()
            }
        }

        /**
         * Only onForeground acts, and the remaining callbacks are empty.
         */
        override fun onCreate(activity: Activity) {
        }

        override fun onResume(activity: Activity) {
        }

        override fun onPause(activity: Activity) {
        }

        override fun onStop(activity: Activity) {
        }

        override fun onDestroy(activity: Activity) {
        }

    }

}
