/*
 * Runs the SDK's VPN mode as an Android VpnService. A client starts and binds it through the
 * companion helpers, passing the game id, type and extra packages in the intent. onStartCommand
 * copies those extras into the volatile fields and marks the service running in AccMaster.
 * vpnEstablish later builds the tun interface from AccManager's addresses and the package rules,
 * and returns its descriptor. Bound clients use the inner AIDL stub, which also keeps callbacks
 * that are told when the system unbinds the VPN. onUnbind treats an SDK unbind and a system unbind
 * differently, and onDestroy stops the controller, clears game state and closes the descriptor.
 */
package com.tencent.xriversdk.core.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.RemoteCallbackList
import android.widget.Toast

import com.tencent.xriversdk.report.AccReportData
import com.tencent.xriversdk.report.EventReporter
import com.tencent.xriversdk.accinterface.manager.AccManager
import com.tencent.xriversdk.accinterface.mode.AccMode
import com.tencent.xriversdk.accinterface.model.AccNotificationInfo
import com.tencent.xriversdk.accinterface.model.IXRiverVpnService
import com.tencent.xriversdk.core.AccMaster
import com.tencent.xriversdk.core.DebugSwitchConfig
import com.tencent.xriversdk.core.controller.VpnController
import com.tencent.xriversdk.utils.AccUtils
import com.tencent.xriversdk.utils.AccLogger
import com.tencent.xriversdk.utils.AccPreferences
import com.tencent.xriversdk.utils.GlobalAccSetting
import com.tencent.xriversdk.utils.KeyValueStore
import com.tencent.xriversdk.utils.XRiverLog

import org.koin.android.ext.android.get

import xriver.vpn.aidl.IXRiverAccVpnCallback
import xriver.vpn.aidl.IXRiverAccVpnInterface

/**
 * Serves two kinds of binding: the SDK action gets the AIDL stub, and the system's VpnService
 * action gets the base binder that keeps the VPN alive.
 */
class XRiverInnerVpnService : VpnService(), IXRiverVpnService {

    companion object {
        const val TAG = "XRiverInnerVpnService"

        const val GAMEID = "INGAMEID"
        const val GAMETYPE = "INGAMETYPE"
        const val EXTRAPACKAGES = "EXTRAPACKAGES"
        const val EXTRAINFO = "EXTRAPACKAGES"

        /**
         * Uses one intent for both calls, so onStartCommand gets the extras and onBind sees the
         * SDK action and returns _binder. Only the bind result is returned; the ComponentName from
         * startService is just logged.
         */
        fun startXRiverAccVpnService(
            context: Context,
            connection: ServiceConnection,
            gameId: String,
            gameType: Int,
            extraPackages: String
        ): Boolean {
            val intent = Intent(context, XRiverInnerVpnService::class.java).putExtra(GAMEID, gameId)
                    .putExtra(GAMETYPE, gameType).putExtra(EXTRAPACKAGES, extraPackages)
                    .setAction("com.tencent.xriversdk.SERVICE")
            val token = context.startService(intent)
            val ret = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            AccLogger.i(TAG, "startXRiverAccVpnService gameId:$gameId ret=$token $ret")
            return ret
        }

        /**
         * Binds without starting and without extras, so onStartCommand does not run and the game
         * fields keep the values of the last start.
         */
        fun rebindXRiverAccVpnService(context: Context, connection: ServiceConnection): Boolean {
            val intent = Intent(context, XRiverInnerVpnService::class.java).setAction("com.tencent.xriversdk.SERVICE")
            val isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            AccLogger.i(TAG, "rebindXRiverAccVpnService $isBind")
            return isBind
        }

        /**
         * Unbinds before stopping; when onUnbind runs for the SDK action it also calls stopSelf,
         * so either path ends the service.
         */
        fun stopXRiverAccVpnService(context: Context, connection: ServiceConnection) {
            context.unbindService(connection)
            context.stopService(Intent(context, XRiverInnerVpnService::class.java).setAction("com.tencent.xriversdk.SERVICE"))
            AccLogger.i(TAG, "stopXRiverAccVpnService")
        }
    }

    @Volatile
    var accGameId = ""
    @Volatile
    var accGameType = 0
    @Volatile
    var accExtraPackages = ""
    @Volatile
    var accExtraInfo = ""

    /**
     * Holds the tun descriptor from the last establish call; onDestroy closes it and sets it back
     * to null.
     */
    private var _vpnInterface: ParcelFileDescriptor? = null
    /**
     * Callback list for remote clients. Broadcasts and the final kill are both posted to the same
     * AccMaster handler, so a pending unbind notice runs before kill() drops the callbacks.
     */
    private val _callbacks: RemoteCallbackList<IXRiverAccVpnCallback> = RemoteCallbackList()
    private val _binder: XRiverAccVPNServiceInterface = XRiverAccVPNServiceInterface()
    /**
     * Resolved through Koin when the service object is constructed, before onCreate.
     */
    private val _accMaster: AccMaster = get()

    /**
     * Set only by forceForeground; getServiceNotify checks isInitialized so it returns null before
     * the first forceForeground call.
     */
    private lateinit var _accNotifyInfo: AccNotificationInfo

    override fun onCreate() {
        XRiverLog.i(TAG, "XRiverInnerVpnService::onCreate")
        super.onCreate()
        AccManager.getInstance().setAccMode(AccMode.E_MODE_VPN)
    }

    override fun onDestroy() {
        XRiverLog.i(TAG, "XRiverAccVpnService::onDestory")
        // The controller is stopped before it is released, and both happen before AccMaster is
        // told the service is no longer running.
        VpnController.getInstance().stop()
        VpnController.getInstance().release()
        accGameId = ""
        accGameType = 0
        accExtraPackages = ""
        _accMaster.setServiceRunning(false)
        _accMaster.cleanVpnEnv()
        // kill() is posted rather than called directly so it runs after any
        // notifySystemUnbindService broadcast already queued on the handler.
        _accMaster.handler().post { _callbacks.kill() }

        try {
            // Closing is wrapped so a failing close is only logged and super.onDestroy still runs.
            _vpnInterface?.close()
            _vpnInterface = null
        } catch (e: Throwable) {
            XRiverLog.e(TAG, "onDestroy: close fd error, $e", e)
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        // Only the SDK action gets the binder; any other action gets the base VpnService binder.
        return if (intent.action == "com.tencent.xriversdk.SERVICE") _binder else super.onBind(intent)
    }

    /**
     * For the SDK action the service stops itself. For any other action it notifies callbacks, and
     * when the stop flag is false and the action is the system VpnService interface, it also
     * reports the disconnect and shows a toast.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        XRiverLog.i(TAG, "onUnBind intent:$intent")
        when (intent?.action) {
            "com.tencent.xriversdk.SERVICE" -> {
                XRiverLog.d(TAG, "unbind from com.tencent.xriversdk.SERVICE, stopSelf")
                stopSelf()
            }
            else -> {
                // When this preference is true, the knock-off report and toast are skipped, but
                // callbacks are still notified.
                val hasUserStopAcc = AccPreferences.getBoolean("stop_acc_by_non_system_reason", false)
                if (!hasUserStopAcc && intent?.action == VpnService.SERVICE_INTERFACE) {
                    // 用户没有停止加速，同时私有的VPNSERVICE action被系统通知unbind掉，需要上报
                    val accInfo = AccReportData.getInstance().getReportParams()

                    // A stored start time of 0 means none was recorded, so VPNTIME is left out.
                    // Example: start 1000 and now 61000 gives VPNTIME "60000".
                    val startTime = AccPreferences.getLong("acc_start_time", 0L)
                    if (startTime != 0L) {
                        accInfo["VPNTIME"] =
                            (System.currentTimeMillis() - startTime).toString()
                    }

                    // This flag picks DISTYPE: true gives "CrashOrKilled", false gives "OtherVpn".
                    val isCrashOrKilled = AccPreferences.getBoolean("vpn_crash_or_killed", false)

                    if (isCrashOrKilled) {
                        accInfo["DISTYPE"] = "CrashOrKilled"
                        XRiverLog.d(TAG, "unbind from ${intent?.action} by crash or killed")
                    } else {
                        accInfo["DISTYPE"] = "OtherVpn"
                        XRiverLog.d(TAG, "unbind from ${intent?.action} by other VpnService")
                    }

                    EventReporter.reportEvent("EVENT_VPN_KNOCK_OFF_REPORT", accInfo)
                    val context = AccManager.getInstance().getContext().applicationContext

                    // The extra broken-service report is sent only in the "OtherVpn" case.
                    if (!isCrashOrKilled) {
                        val report = ServiceBrokenReport()
                        report.reportServiceBrokenData(context, "OtherVpn")
                    }

                    // The toast is created with null text and filled in by setText before it is
                    // shown.
                    val mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT)
                    mToast.setText("示例应用加速中断")
                    mToast.show()
                }
                XRiverLog.d(TAG, "unbind from ${intent?.action}")
                // Runs for every non-SDK action, whether or not a report was sent.
                notifySystemUnbindService()
            }
        }

        return super.onUnbind(intent)
    }

    /**
     * Runs on each start. AccMaster gets this service and the controller is told the service has
     * started before the intent extras are read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        XRiverLog.d(TAG, "onStartCommand")
        _accMaster.bindVpnService(this)
        VpnController.getInstance().onServiceStart()
        try {
            // A null intent leaves all four fields at their previous values.
            intent?.let {
                // If an extra is missing, the !! throws and the catch only logs it, so the fields
                // after it keep their old values and the method carries on.
                accGameId = it.getStringExtra(GAMEID)!!
                accGameType = it.getIntExtra(GAMETYPE, 0)
                accExtraPackages = it.getStringExtra(EXTRAPACKAGES)!!
                accExtraInfo = it.getStringExtra(EXTRAINFO)!!
            }
        } catch (e: Throwable) {
            XRiverLog.e(TAG, "onStartCommand Error ${e.message}", e)
        }
        // Runs even when reading the extras failed, so AccMaster may get the previous or empty
        // game id.
        _accMaster.setCurGameId(accGameId)
        _accMaster.setServiceRunning(true)
        XRiverLog.d(TAG, "onStartCommand end $accGameId $accGameType $accExtraPackages $accExtraInfo")
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // without a new start request.
        return Service.START_NOT_STICKY
    }

    override fun onRevoke() {
        super.onRevoke()
        XRiverLog.d(TAG, "onRevoke")
    }

    /**
     * Returns the tun fd (> 0) on success, 0 when establish gives no usable descriptor, and -1
     * when establish throws, after reporting the exception.
     */
    override fun vpnEstablish(gameId: String, allowedPackageList: List<String>, mtu: Int, dnsServer: String, virutalIp: String, routeOverVpn: Boolean): Int {
        AccLogger.i(TAG, "vpnEstablish $gameId $mtu $dnsServer $virutalIp $routeOverVpn $allowedPackageList")
        val builder = Builder()
        builder.setSession(AccManager.getInstance().getSessionName())
        builder.setMtu(mtu)
        //增加tun虚拟ip
        if (!AccManager.getInstance().isStunEnabled()) {
            // Without STUN, the tun interface gets only the given virtual IP as a /32.
            builder.addAddress(virutalIp, 32)
        } else {
            XRiverLog.d(TAG, "vpnEstablish add stun address start")
            // With STUN, a map collects every address from the six sources as a /32, so an address
            // that appears in several lists is added only once.
            val addressMap = HashMap<String, Int>()
            AccManager.getInstance().getStunAddressList().forEachIndexed { index, s ->
                XRiverLog.d(TAG, "vpnEstablish add stun address, index: $index, ip: $s")
                addressMap[s] = 32
            }
            AccManager.getInstance().getTcpAddressList().forEachIndexed { index, s ->
                XRiverLog.d(TAG, "vpnEstablish add tcp address, index: $index, ip: $s")
                addressMap[s] = 32
            }
            AccManager.getInstance().getMtcpAddressList().forEachIndexed { index, s ->
                XRiverLog.d(TAG, "vpnEstablish add mtcp address, index: $index, ip: $s")
                addressMap[s] = 32
            }
            AccManager.getInstance().getMudpAddressList().forEachIndexed { index, s ->
                XRiverLog.d(TAG, "vpnEstablish add mudp address, index: $index, ip: $s")
                addressMap[s] = 32
            }
            AccManager.getInstance().getVirtualAddress().let {
                XRiverLog.d(TAG, "vpnEstablish add address, ip: $it")
                addressMap[it] = 32
            }
            AccManager.getInstance().getTunAddressList().forEachIndexed { index, s ->
                XRiverLog.d(TAG, "vpnEstablish add tun address, index: $index, ip: $s")
                addressMap[s] = 32
            }
            addressMap.remove("0.0.0.0")
            addressMap.forEach {
                // Each address is added in its own try, so one rejected address is logged and the
                // others are still added.
                try {
                    builder.addAddress(it.key, it.value)
                } catch (e: Throwable) {
                    XRiverLog.e(TAG, "vpnEstablish addAddress exception: $e", e)
                }
            }
            XRiverLog.d(TAG, "vpnEstablish add address end")
        }

        val isGlobalProxy = DebugSwitchConfig.isSwitchOn(DebugSwitchConfig.Switch.GlobalProxy, false)
        val isGlobalAcc = GlobalAccSetting.isGlobalAcc() || isGlobalProxy
        // True only when no allowed packages were given, the own package may be accelerated, and
        // the global-proxy debug switch is off. Example: empty list, canAccOwnPackage true, switch
        // off gives true.
        val needAccOwnPkg = allowedPackageList.isEmpty() && AccUtils.canAccOwnPackage() && !isGlobalProxy
        XRiverLog.d(TAG, "vpnEstablish needAccOwnPkg $needAccOwnPkg, routeOverVpn: $routeOverVpn, isGlobalAcc: $isGlobalAcc, listEmpty: ${allowedPackageList.isEmpty()}")

        //路由策略
        if (routeOverVpn && !needAccOwnPkg) {
            // A default route sends all IPv4 traffic into the tun, and the DNS server gets a /32
            // route so its queries enter the tun too.
            builder.addRoute("0.0.0.0", 0)
            XRiverLog.i(TAG, "vpnEstablish addroute:0.0.0.0")
            //增加dns服务器ip到路由表
            builder.addDnsServer(dnsServer)
            builder.addRoute(dnsServer, 32)
        } else {
            // Otherwise only the limited broadcast address is routed into the interface, so
            // ordinary IPv4 destinations stay off the tun.
            builder.addRoute("255.255.255.255", 32)
            XRiverLog.i(TAG, "vpnEstablish addroute:255.255.255.255")
        }
        // Splitting "" gives one empty element, which is why every loop over this list skips empty
        // entries. Example: "a, b" gives "a" and " b", which is trimmed to "b".
        val iterable = accExtraPackages.split(",")
        // The three branches only ever add allowed apps or only ever add disallowed apps, because
        // VpnService.Builder rejects mixing the two. In register mode the extra packages are
        // registered, allowedPackageList is ignored, and only the host package is allowed.
        if (AccUtils.isRegisterPkgMode()) {
            iterable.forEach {
                if (it.isNotEmpty()) {
                    AccUtils.registerPackage(it.trim())
                }
            }
            AccLogger.i(TAG, "addAllowedApplication self package ${AccManager.getInstance().getContext().packageName}")
            builder.addAllowedApplication(AccManager.getInstance().getContext().packageName)
        } else if (needAccOwnPkg) {
            val packageName = AccManager.getInstance().getContext().packageName
            builder.addAllowedApplication(packageName)
            AccLogger.i(TAG, "addAllowedApplication $packageName")
        } else {
            // if debug switch isGlobalAcc is ON, or the list empty, call addDisallowedApplication self
            if (allowedPackageList.isNotEmpty() && !GlobalAccSetting.isGlobalAcc() && !isGlobalProxy) {
                // Reached only with a non-empty list and both global settings off. The listed
                // packages are allowed, which restricts the VPN to them.
                allowedPackageList.forEach {
                    if (it.isNotEmpty()) {
                        builder.addAllowedApplication(it.trim())
                    }
                }

                // A non-zero game type also allows the comma-separated extra packages from the
                // start intent.
                if (accGameType != 0) {
                    iterable.forEach {
                        if (it.isNotEmpty()) {
                            builder.addAllowedApplication(it.trim())
                        }
                    }
                    AccLogger.i(TAG, "addAllowedApplication g $allowedPackageList $iterable")
                } else {
                    AccLogger.i(TAG, "addAllowedApplication f $allowedPackageList")
                }
                // Extra allowed packages also come from a key-value entry whose key depends on
                // AccUtils.getKeySuffix(). Its comma list is handled like the extras.
                val externalAccPackage = "external_acc_package_${AccUtils.getKeySuffix()}"
                val externalAccPackageStr = KeyValueStore.getString(externalAccPackage, "")
                externalAccPackageStr?.split(",")?.forEach {
                    if (it.isNotEmpty()) {
                        builder.addAllowedApplication(it.trim())
                        AccLogger.w(TAG, "addAllowedApplication add externalAccPackage ${it.trim()}")
                    }
                }
                AccLogger.w(TAG, "addAllowedApplication externalAccPackage $externalAccPackage $externalAccPackageStr")

                AccLogger.i(TAG, "addAllowedApplication $allowedPackageList $iterable")
                if (AccUtils.isRegisterPkgMode()) {
                    AccLogger.i(TAG, "find CurRegisterPkg ")
                    iterable.forEach {
                        if (it.isNotEmpty()) {
                            AccUtils.registerPackage(it.trim())
                        }
                    }
                    AccLogger.i(TAG, "addAllowedApplication self package ${AccManager.getInstance().getContext().packageName}")
                    builder.addAllowedApplication(AccManager.getInstance().getContext().packageName)
                }
            } else {
                // With no allow list, or with global acceleration, every app except the host
                // package goes through the VPN.
                builder.addDisallowedApplication(AccManager.getInstance().getContext().packageName)
                AccLogger.i(TAG, "packlist empty or debug switch isGlobalAcc is on, call addDisallowedApplication ${AccManager.getInstance().getContext().packageName}")
            }
        }
        AccLogger.i(TAG, " establish begin")
        try {
            // establish() returns null if the app is not prepared for VPN or its permission was
            // revoked. That case falls through to the final return 0.
            _vpnInterface = builder.establish()
        } catch (e: Throwable) {
            XRiverLog.e(TAG, "vpnEstablish exception, $e", e)
            reportVpnEstablishException(e)
            return -1
        }
        _vpnInterface?.let {
            val vpnFd = it.fd
            // A descriptor of 0 or below is treated as failure and returns 0, the same as a null
            // interface.
            if (vpnFd <= 0) {
                AccLogger.w(TAG, "fd <=0")
                return 0 //建立失败
            } else {
                AccLogger.i(TAG, "establish end $vpnFd")
                return vpnFd
            }
        }
        AccLogger.w(TAG, "establish fail _vpnInterface == null")
        return 0 //建立失败
    }

    private fun notifySystemUnbindService() {
        // Runs on the AccMaster handler. The count check skips broadcasting when nothing is
        // registered, and finishBroadcast is always paired with beginBroadcast.
        _accMaster.handler().post {
            _callbacks.run {
                if (registeredCallbackCount <= 0) return@run
                val number = beginBroadcast()
                for (index in 0 until number) {
                    // Each call has its own try, so a dead or throwing client does not stop the
                    // others from being notified.
                    try {
                        getBroadcastItem(index).onUnbindFromSystem(accGameId)
                        AccLogger.i(TAG, "_callbacks[$index] unbindFromSystem gameid:$accGameId")
                    } catch (e: Throwable) {
                        AccLogger.e(TAG, "changeState error ${e.message}", e)
                    }
                }
                finishBroadcast()
            }
        }
    }

    // 上报vpn建立抛出的exception
    private fun reportVpnEstablishException(throwable: Throwable) {
        // Joins the stack frames with newlines, with no leading newline; an empty trace gives "".
        var pushStackTrace = ""

        var stackTrace: String
        val throwable1 = throwable.stackTrace
        val length = throwable1.size
        stackTrace = if (throwable1.isNotEmpty()) throwable.stackTrace[0].toString() else ""
        for (i in 1 until length) {
            stackTrace += "\n" + throwable.stackTrace[i].toString()
        }
        pushStackTrace = stackTrace
        XRiverLog.e(TAG, "reportVpnEstablishException throwable.stackTrace $stackTrace", throwable)
        val hashMap: HashMap<String, String> = HashMap()
        // Kotlin's toString on a null cause or message gives the text "null", so both keys are
        // always present in the report.
        hashMap["throwable_cause"] = throwable.cause.toString()
        hashMap["throwable_message"] = throwable.message.toString()
        hashMap["throwable_stacktrace"] = pushStackTrace
        EventReporter.reportEvent("EVENT_REPORT_VPN_ESTABLISH_EXCEPTION", hashMap)
    }

    /**
     * The AIDL calls run on binder threads, not the main thread, so the shared state they touch is
     * either volatile or handed to AccMaster.
     */
    inner class XRiverAccVPNServiceInterface : IXRiverAccVpnInterface.Stub() {

        override fun getServiceNotify(): Notification? {
            return if (this@XRiverInnerVpnService::_accNotifyInfo.isInitialized) _accNotifyInfo.notification else null
        }

        /**
         * A null notification throws at the !!, before anything is stored or startForeground is
         * called. Otherwise the info is saved first so getServiceNotify can return it.
         */
        override fun forceForeground(notificationId: Int, notify: Notification?) {
            _accNotifyInfo = AccNotificationInfo(notificationId, notify!!)
            startForeground(notificationId, notify)
            AccLogger.i(TAG, "forceForeground notifyId:$notificationId notify:$notify")
        }

        override fun stopForeground() {
            // Passing true also removes the notification. _accNotifyInfo is not cleared, so
            // getServiceNotify still returns the last notification.
            this@XRiverInnerVpnService.stopForeground(true)
        }

        override fun cleanVpnEnv() {
            XRiverLog.d(TAG, "cleanVpnEnv")
            _accMaster.cleanVpnEnv()
        }

        override fun registerCallback(callback: IXRiverAccVpnCallback?) {
            // Null callbacks are ignored; RemoteCallbackList matches and unregisters entries by
            // their binder.
            callback?.also { _callbacks.register(it) }
        }

        override fun unregisterCallback(callback: IXRiverAccVpnCallback?) {
            callback?.also { _callbacks.unregister(it) }
        }

        override fun getCurGameId(): String {
            return accGameId
        }

        override fun userCancelAcc() {
            _accMaster.userCancelAcc()
        }
    }
}
