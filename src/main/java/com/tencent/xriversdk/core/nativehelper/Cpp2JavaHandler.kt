/*
 * Receives callbacks from the native acceleration library and turns them into Android or app-side
 * actions. The constructor first loads the xriver_jni_acc library, falling back to
 * NativeLibLoader, and only then resolves the NetworkMonitor through Koin. Socket requests either
 * bind a native fd to a cellular or Wi-Fi Network or ask the VPN service to protect it, and return
 * a Boolean to the caller. Report callbacks add their arguments to ReportParams base params for
 * EventReporter. Data callbacks convert native records into event objects and post them once per
 * call on the default EventBus.
 */
package com.tencent.xriversdk.core.nativehelper

import android.net.Network
import android.os.Build
import android.os.ParcelFileDescriptor

import com.tencent.xriversdk.report.ReportParams
import com.tencent.xriversdk.report.EventReporter
import com.tencent.xriversdk.report.ServerErrorEvent
import com.tencent.xriversdk.accinterface.manager.AccManager
import com.tencent.xriversdk.core.ProxyConfig
import com.tencent.xriversdk.core.network.NetworkMonitor
import com.tencent.xriversdk.events.SpeedLimitTriggeredEvent
import com.tencent.xriversdk.events.DnsDataEvent
import com.tencent.xriversdk.events.DnsDataListEvent
import com.tencent.xriversdk.events.DownloadDetectionEvent
import com.tencent.xriversdk.events.TrafficDataEvent
import com.tencent.xriversdk.events.TrafficDataListEvent
import com.tencent.xriversdk.utils.AccUtils
import com.tencent.xriversdk.utils.AccLogger
import com.tencent.xriversdk.utils.NativeLibLoader
import com.tencent.xriversdk.utils.LogUtils
import com.tencent.xriversdk.utils.KeyValueStore

import java.io.FileDescriptor

import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class Cpp2JavaHandler : KoinComponent {
    companion object {
        const val TAG = "Cpp2JavaHandler"
        /**
         * rptCode value for which localconnectorReport also posts a ServerErrorEvent.
         */
        @Suppress("unused")
        const val REPORT_SERVER_ERROR: Int = 8
    }

    /**
     * Kotlin runs init blocks and property initializers in textual order, so this runs before the
     * _networkMonitor initializer below. If System.loadLibrary throws, the failure is logged and
     * NativeLibLoader loads the library instead.
     */
    init {
        @Suppress("TooGenericExceptionCaught")
        (kotlin.runCatching {
            System.loadLibrary("xriver_jni_acc")
        }.apply {
            if (isFailure) {
                AccLogger.w(TAG, "loadLibrary error 22 try from res" + exceptionOrNull()?.message )
                NativeLibLoader.load("libxriver_jni_acc")
            }
        })
    }

    private val _networkMonitor: NetworkMonitor = get()

    /**
     * Binds the socket fdInt to a specific network: 0 selects cellular and 1 selects Wi-Fi. Any
     * other value gives no network and returns false. Returns true only when the bind call
     * completes without throwing.
     */
    fun bindSocket2Network(networkType: Int, fdInt: Int): Boolean {
        val netWork: Network? = when(networkType){
            0 -> {
                _networkMonitor.getCellularNetwork()
            }
            1 -> {
                _networkMonitor.getWifiNetwork()
            }
            else -> {
                null
            }
        }

        kotlin.runCatching {
            // Network.bindSocket(FileDescriptor) needs API 23. Below that, or with no network,
            // execution falls through to the log and returns false.
            if (netWork != null && Build.VERSION.SDK_INT >= 23) {
                // adoptFd wraps the raw descriptor. detachFd in the finally block gives ownership
                // back without closing it, so the caller keeps an open socket whether or not
                // bindSocket throws.
                val pfd: ParcelFileDescriptor = ParcelFileDescriptor.adoptFd(fdInt)
                try {
                    val fd: FileDescriptor = pfd.fileDescriptor
                    netWork.bindSocket(fd)
                } finally {
                    pfd.detachFd()
                }
                // runCatching is inline, so this return leaves bindSocket2Network directly. An
                // exception instead reaches onFailure, which logs it and returns false.
                return true
            }
        }.onFailure {
            AccLogger.e(TAG,"bind network exception " + it.message, it)
            return false
        }
        AccLogger.d("Java2CppHandler", "netWork != null:${netWork != null}, Build.VERSION.SDK_INT:${Build.VERSION.SDK_INT}")
        return false
    }

    /**
     * Asks the VPN service to protect socketFd so its traffic stays outside the tunnel. With
     * acceleration enabled it always tries. Otherwise it returns false on a non-emulator with
     * accType 0 and no stored external package, or when ProtectFdSwitch is 0 on a non-emulator.
     */
    fun protectSocketFd(socketFd: Int): Boolean {
        //如果没有开加速，外置加速独立判断
        if (!AccManager.getInstance().isAccEnabled()) {
            val externalPkgName = KeyValueStore.getString("external_acc_package_" + AccUtils.packageName(), "")
            val acctype = AccUtils.accType()
            //不是模拟器，且没有安装外置加速器，走老流程
            if (acctype == 0 && !AccUtils.isEmulator() && (externalPkgName.isNullOrEmpty())) {
                AccLogger.i("Java2CppHandler", "protectsocketFd  not emulator socketFd=$socketFd")
                return false
            } else {
                // 配置开关，可配置不走protect
                val needSwitch = ProxyConfig.getInt(ProxyConfig.Key.ProtectFdSwitch, 1)
                if (needSwitch == 0 && !AccUtils.isEmulator()) {
                    AccLogger.i(
                        "Java2CppHandler",
                        "protectsocketFd not protect socketFd=$socketFd needSwitch=$needSwitch"
                    )
                    return false
                }
            }
        }
        val vpnService = AccManager.getInstance().getVpnService()
        // A missing VPN service yields false without calling protect.
        val ret = vpnService != null && vpnService.protect(socketFd)
        AccLogger.i("Java2CppHandler", "protectsocketFd socketFd=$socketFd ret=$ret")
        return ret
    }

    // Called from native code.
    fun localconnectorReport(rptEvent: String, rptCode: Int, rptMsg: String) {
        // rptEvent is used as the parameter key and rptCode as its value, so rptEvent "CONN" with
        // rptCode 8 adds CONN=8. Code 8 also posts a ServerErrorEvent carrying rptMsg.
        val params: MutableMap<String, String> = ReportParams.getInstance().baseParams()
        params[rptEvent] = rptCode.toString()
        params["ERRMSG"] = rptMsg
        EventReporter.report(
            "EVENT_LOCALCONNECTOR_INFO", params)
        if (rptCode == REPORT_SERVER_ERROR) {
            EventBus.getDefault()
                .post(
                    ServerErrorEvent(
                        "SVRERR", rptMsg
                    )
                )
        }
        AccLogger.i("Cpp2JavaHandler", "localconnector_report $rptEvent $rptCode $rptMsg")
    }

    // Called from native code.
    fun switchDnsReport(resolveType: Int, domain: String, dnsServer: String, ip: String, port: Int, errCode: Int, categoryId: Int) {
        // Each argument, numbers included, is stored as a string under its own key before a single
        // EVENT_SWITCH_DNS_REPORT is sent.
        val params: MutableMap<String, String> = ReportParams.getInstance().baseParams()
        params["RESOLVETPYE"] = resolveType.toString()
        params["DNSSERVER"] = dnsServer
        params["DOMAIN"] = domain
        params["IP"] = ip
        params["PORT"] = port.toString()
        params["ERROR"] = errCode.toString()
        params["CATID"] = categoryId.toString()
        EventReporter.report(
            "EVENT_SWITCH_DNS_REPORT", params)
        AccLogger.i("Cpp2JavaHandler", "switchDnsReport $resolveType $domain $dnsServer $ip $port $errCode")
    }

    /**
     * Converts each DNS record into a DnsDataEvent field by field, keeping input order, and posts
     * them together as one DnsDataListEvent. An empty input still posts an empty list.
     */
    fun dnsDataList(dnsDataCppList: ArrayList<Cpp2JavaDnsData>) {
        val dnsDataList = ArrayList<DnsDataEvent>()
        for (dnsData in dnsDataCppList) {
            dnsDataList.add(DnsDataEvent(
                dnsData.domain,
                dnsData.ip,
                dnsData.filterType,
                dnsData.categoryId,
                dnsData.priority,
                dnsData.regex,
                dnsData.extraType,
                dnsData.cnt
            ))
            AccLogger.i("Cpp2JavaHandler", "dnsDataList $dnsData")
        }
        EventBus.getDefault().post(
            DnsDataListEvent(
                dnsDataList
            )
        )
    }

    /**
     * Like dnsDataList, this builds one TrafficDataListEvent from all records per call and posts
     * it once after the loop.
     */
    fun trafficDataList(trafficDataCppList: ArrayList<Cpp2JavaTrafficData>) {
        val trafficDataList = ArrayList<TrafficDataEvent>()
        for (trafficData in trafficDataCppList) {
            // The first argument is isRx == 0, so isRx 0 becomes true and any other value, such as
            // 1, becomes false. The remaining fields are copied unchanged.
            trafficDataList.add(
                TrafficDataEvent(
                    trafficData.isRx == 0,
                    trafficData.protocol,
                    trafficData.ip,
                    trafficData.port,
                    trafficData.isAcc,
                    trafficData.isDownload,
                    trafficData.categoryId,
                    trafficData.priority,
                    trafficData.size,
                    trafficData.cnt
                )
            )

            AccLogger.i("Cpp2JavaHandler", "trafficDataList $trafficData")
        }
        EventBus.getDefault().post(
            TrafficDataListEvent(trafficDataList)
        )
    }

    // 下载测速，通过 eventbus 发送事件
    fun downloadDetectionReport(downloadDetectAvgSpeedkbps: Int, downloadDetectTimeMs: Int,
                                downloadDetectTriggerSpeedkbps: Int, triggerIP: String, triggerPort: Int, triggerProtocol: Int,
                                isAcc: Int, reportCnt: Int, startSpeedLimitingStr: String, isDownload: Int, dnsServer: String) {
        AccLogger.i(
            "Cpp2JavaHandler", "downloadDetectionReport $downloadDetectAvgSpeedkbps " +
                    "$downloadDetectTimeMs $downloadDetectTriggerSpeedkbps $triggerIP $triggerPort $triggerProtocol " +
                    "$isAcc $reportCnt $startSpeedLimitingStr $isDownload"
        )
        // Arguments are passed to DownloadDetectionEvent in the order they arrive.
        val downloadDetetion = DownloadDetectionEvent(
            downloadDetectAvgSpeedkbps,
            downloadDetectTimeMs,
            downloadDetectTriggerSpeedkbps,
            triggerIP,
            triggerPort,
            triggerProtocol,
            isAcc,
            reportCnt,
            startSpeedLimitingStr,
            isDownload,
            dnsServer
        )
        EventBus.getDefault().post(downloadDetetion)
    }

    // 限速事件，通过 eventbus 发送事件
    fun speedLimitTriggeredReport(curSpeed: Int, triggerIP: String,
                                  triggerPort: Int, triggerProtocol: Int, startSpeedLimitingStr: String,
                                  scheduleId: Int, isDownload: Int) {
        AccLogger.i(
            "Cpp2JavaHandler", "speedLimitTriggeredReport $curSpeed " +
                    "$triggerIP $triggerPort $triggerProtocol " +
                    "$startSpeedLimitingStr $scheduleId $isDownload"
        )
        // One SpeedLimitTriggeredEvent is posted per call, carrying the arguments unchanged.
        EventBus.getDefault().post(
            SpeedLimitTriggeredEvent(
                curSpeed,
                triggerIP,
                triggerPort,
                triggerProtocol,
                startSpeedLimitingStr,
                scheduleId,
                isDownload
            )
        )
    }

    fun printMainAccLog(level: Int, tag: String, str: String) {
        // Levels 0 to 4 map to verbose, debug, info, warn and error. Any other level matches no
        // branch, so the message is dropped.
        when (level) {
            0 -> LogUtils.v(tag, str)
            1 -> LogUtils.d(tag, str)
            2 -> LogUtils.i(tag, str)
            3 -> LogUtils.w(tag, str)
            4 -> LogUtils.e(tag, str)
        }
    }

    /**
     * Declared external, so the call is resolved in the native library that the init block loads.
     */
    external fun initJniEnv()

    external fun unInitJniEnv()
}
