/*
 * Android VPN service that sends a game's traffic into the native VpnComm capture module.
 * onStartCommand reads the game description from the intent, registers a stop broadcast receiver
 * and posts ExecInVpnTask. That task fetches a route list when needed and calls establishVpn on
 * the background handler. establishVpn prepares proxies through AccelerateManager with a
 * MutiProxyCallback, whose prepare delegates to mcPrepareProxy, picks a speed server, builds the
 * tunnel with createVpnBuilder and hands its descriptor to startCapture. Results are reported
 * through SpeedTestState, and stopVpn tears everything down once per start, guarded by isStopped.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.tencent.mna.tmgasdk.core.TMGASDK;
import com.tencent.mna.tmgasdk.core.blacklist.OverseaDomainBlackListManager;
import com.tencent.mna.tmgasdk.core.config.AccConfigManager;
import com.tencent.mna.tmgasdk.core.config.ProxyConfig;
import com.tencent.mna.tmgasdk.core.entity.AccGameInfo;
import com.tencent.mna.tmgasdk.core.entity.SpecialFilterPackage;
import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager;
import com.tencent.mna.tmgasdk.core.manager.NetworkChangeManager;
import com.tencent.mna.tmgasdk.core.manager.NetworkStateCodes;
import com.tencent.mna.tmgasdk.core.manager.SpeedTestManager;
import com.tencent.mna.tmgasdk.core.manager.SpeedTestState;
import com.tencent.mna.tmgasdk.core.member.MemberVipManager;
import com.tencent.mna.tmgasdk.core.proxy.ProxyChecker;
import com.tencent.mna.tmgasdk.core.proxy.ProxyEntity;
import com.tencent.mna.tmgasdk.core.speed.SpeedServer;
import com.tencent.mna.tmgasdk.core.speed.SpeedServerSelector;
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils;
import com.tencent.mna.tmgasdk.core.utils.basic.NotificationHelper;
import com.tencent.mna.tmgasdk.core.utils.config.ConfigUtils;
import com.tencent.mna.tmgasdk.core.utils.device.DeviceUtils;
import com.tencent.mna.tmgasdk.core.utils.device.DeviceUtils2;
import com.tencent.mna.tmgasdk.core.utils.looper.BackgroundHandler;
import com.tencent.mna.tmgasdk.core.utils.looper.TaskExecutor2;
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils;
import com.tencent.mna.tmgasdk.core.utils.network.NetUtils2;
import com.tencent.mnavpncomm.wrapper.VpnComm;

import java.util.Arrays;
import java.util.List;

public class CapCapture extends VpnService {
    private static final String LOG_TAG = "CapCapture:::";
    // 通信模块的文件描述符
    private ParcelFileDescriptor vpnInterface;
    // 停止VPN的广播接收器
    private StopVPNReceiver stopVpnReceiver;
    // 返回用于加速的IP段
    String[] routeIpList;
    // vpn是否已经停止
    private boolean isStopped;
    // 通知栏控制
    private NotificationManager notificationManager;
    // 允许加速的包名
    private String filterPkgName = "";
    // 游戏IP
    private String gameIp = "";

    // 游戏appId
    String appId = "";

    // IP列表的参数
    String ipListMd5;
    /**
     * Version, download URL and checksum of the game's route IP list, copied from accGameInfo in
     * onStartCommand and passed to IpListFetcher.fetch by ExecInVpnTask.
     */
    int ipListVersion;
    String ipListUrl;
    /**
     * Game description from the start intent, set in onStartCommand; later steps such as
     * ExecInVpnTask, createVpnBuilder and buildVerifyPara dereference it without null checks.
     */
    AccGameInfo accGameInfo;

    /**
     * True when accType is code 0 or 9 or a retry code; passed to prepareAccelerate.
     */
    private boolean noNeedRequestMobile = false;
    /**
     * Acceleration mode from the "accType" extra, default 1; forwarded to VpnComm.setAccMode, the
     * heartbeat and the verify JSON, and the value 2 also starts AccModeTask.
     */
    private int accType;

    // 加速定时任务
    private VpnTimedTask heartbeat;
    /**
     * Overseas flag of the game; in package-filter mode it decides whether region DNS servers are
     * added to the tunnel.
     */
    private boolean isOverSea = false;

    /**
     * Receives the package-specific ".STOPVPN" action registered in onStartCommand and runs the
     * normal stopVpn teardown.
     */
    public class StopVPNReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log(LOG_TAG + "StopVPNReceiver onReceive");
            stopVpn();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log(LOG_TAG + "service destroied... CapCapture onDestroy");
    }

    // 被系统关闭
    @Override
    public void onRevoke() {
        // Android calls this when the VPN permission is taken away; the revoke flag and status "0"
        // are set before stopVpn, and onVpnRevoked is notified after teardown.
        Logger2.log(LOG_TAG + "service closed by system... CapCapture onRevoke");
        SpeedTestState.INSTANCE.setRevokedBySystem(true);
        SpeedTestState.INSTANCE.setVpnStatus("0");
        stopVpn();
        SpeedTestState.INSTANCE.onVpnRevoked();
    }

    // 启动service入口
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start resets isStopped so a new session can be stopped again, and enters the
        // foreground with notification id 1001, which cancelNotification later removes. A null
        // intent or a missing currentAccAppInfo extra reports a failure code and stops. Otherwise
        // START_REDELIVER_INTENT makes Android redeliver the same intent if the process is killed.
        Logger2.log(LOG_TAG + "Starting vpn service... CapCapture onStartCommand");
        isStopped = false;
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification notification = NotificationHelper.createNotification(CapCapture.this);
        startForeground(1001, notification);
        if (intent != null) {
            if ((accGameInfo = (AccGameInfo) intent.getSerializableExtra("currentAccAppInfo")) == null) {
                SpeedTestState.INSTANCE.notifyFailed(81009);
                stopVpn();
                return START_NOT_STICKY;
            }
            final String pkgName = accGameInfo.packageName;
            // An empty package name leaves filterPkgName unchanged (initially ""), which makes
            // package-filter mode fail later in createVpnBuilder.
            if (pkgName != null && pkgName.length() > 0) {
                filterPkgName = pkgName;
                Logger2.log(LOG_TAG + "FilteredPkgName:" + filterPkgName);
            }
            appId = accGameInfo.appId;
            gameIp = accGameInfo.gameIp;
            ipListVersion = accGameInfo.ipListVersion;
            ipListUrl = accGameInfo.ipListUrl;
            ipListMd5 = accGameInfo.ipListMd5;

            accType = intent.getIntExtra("accType", 1);
            noNeedRequestMobile = NetworkStateCodes.isCode0Or9(accType) || NetworkStateCodes.isRetry(accType);

            isOverSea = accGameInfo.isOverSea();
            Logger2.log(LOG_TAG + "mAppId:" + appId + ",mGameIp:" + gameIp + ",mIpListVer:" + ipListVersion + ",mIpListUrl:" + ipListUrl + ",mIpListMd5:" + ipListMd5 + ",mIsNoNeed2RequestMobile:" + noNeedRequestMobile + ",mAccType:" + accType);
            // 注册广播
            if (stopVpnReceiver != null) {
                // A repeated start would otherwise leave the earlier receiver registered; the
                // IllegalArgumentException thrown when it is no longer registered is only logged.
                try {
                    unregisterReceiver(stopVpnReceiver);
                } catch (IllegalArgumentException e) {
                    Logger2.log(LOG_TAG + "onStartCommand unregisterReceiver:" + e.getMessage());
                }
            }
            stopVpnReceiver = new StopVPNReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The action is this app's package name plus ".STOPVPN".
            intentFilter.addAction(getPackageName() + ".STOPVPN");
            registerReceiver(stopVpnReceiver, intentFilter);

            // Route fetching and tunnel setup run on the background handler, so onStartCommand
            // returns before they finish.
            runInVpnThread();
        } else {
            SpeedTestState.INSTANCE.notifyFailed(81020);
            stopVpn();
            return START_NOT_STICKY;
        }
        Logger2.log(LOG_TAG + "onStartCommand END");
        return START_REDELIVER_INTENT;
    }

    // 获取加速IP
    private void runInVpnThread() {
        BackgroundHandler.INSTANCE.post(new ExecInVpnTask(this));
    }

    // 构建通信VPN
    final void establishVpn() throws Exception {
        // Runs on the background thread after routeIpList is set, or skipped in package-filter
        // mode. Any already open tunnel is closed first. Each failure path reports a code through
        // SpeedTestState and returns without calling stopVpn. Exceptions propagate to
        // ExecInVpnTask, which stops the VPN.
        Logger2.log(LOG_TAG + "establish ...");

        // 关闭已有的接口
        if (vpnInterface != null) {
            vpnInterface.close();
            vpnInterface = null;
        }

        if (vpnInterface == null) {
            // 设置VpnComm回调
            VpnComm.setVpnCommHandler(new VpnCommHandlerImpl(CapCapture.this));

            // The callback gives prepareAccelerate access to mcPrepareProxy; a nonzero preResult
            // is reported unchanged as the failure code.
            MutiProxyCallback mMutiProxyHandler = new MutiProxyCallback(CapCapture.this);
            // 准备vip代理会使用到的参数
            int preResult = AccelerateManager.INSTANCE.prepareAccelerate(appId, noNeedRequestMobile, mMutiProxyHandler);
            Logger2.log(LOG_TAG + " requestMutiProxyIp END reqErrno = " + preResult);
            if (preResult == 0) {
                // 获取VIP代理IP
                VipProxyIpHelper.Result vipProxyIpResult = VipProxyIpHelper.getVipProxyIp(AccConfigManager.INSTANCE.getAccConfig(), accGameInfo.appId);
                // 设置特殊VIP组和代理
                int setCode = setSpecialVipAndProxy(AccConfigManager.INSTANCE.getAccConfig(), vipProxyIpResult);
                // Only -1 aborts, which happens when the config is missing or preferredIndex is
                // not 0. A nonzero VIP lookup code returned by setSpecialVipAndProxy still lets
                // setup continue.
                if (setCode == -1) {
                    SpeedTestState.INSTANCE.notifyFailed(81029);
                    return;
                }

                VpnComm.setDirectAddresses("");
                VpnComm.setTrainDomainConfig(false, 1024, 2048, 600);
                // 优先取选出的测速服务器，否则使用配置中的地址
                String speedIp;
                int speedPort;
                ProxyConfig proxyConfig = AccConfigManager.INSTANCE.getAccConfig();
                // When no server is selected, the config's backup server is used together with its
                // proxy port.
                SpeedServer speedIpSetResult = SpeedServerSelector.select(proxyConfig, accGameInfo.regionId, accGameInfo.isOverSea());
                if (speedIpSetResult == null) {
                    speedIp = proxyConfig.getBackupSvr();
                    speedPort = proxyConfig.getProxyPort();
                } else {
                    speedIp = speedIpSetResult.getIp();
                    speedPort = speedIpSetResult.getPort();
                }

                Logger2.log(LOG_TAG + "establish speedIp = " + speedIp + " speedPort = " + speedPort);
                // The chosen speed IP and port are stored in SpeedTestState and also passed to
                // startCapture as localIp and lap.
                SpeedTestState.INSTANCE.setLocalIp(speedIp);
                SpeedTestState.INSTANCE.setDelay(speedPort);

                // The VIP group string also serves as a list of IP ranges that createVpnBuilder
                // routes into the tunnel. A null builder reports 81031 when no package filter name
                // is set, otherwise 81027.
                Builder capCaptureBuilder = createVpnBuilder(vipProxyIpResult.getVipGroup());
                if (capCaptureBuilder == null) {
                    SpeedTestState.INSTANCE.notifyFailed(TextUtils.isEmpty(filterPkgName) ? 81031 : 81027);
                    return;
                }
                // establish returns null when this app is not prepared as the active VPN app or
                // its permission was revoked.
                ParcelFileDescriptor parcelFileDescriptor = capCaptureBuilder.establish();
                if (parcelFileDescriptor == null) {
                    SpeedTestState.INSTANCE.notifyFailed(81025);
                    return;
                }
                vpnInterface = parcelFileDescriptor;

                // 获取VPN描述符。
                int capFd = vpnInterface.getFd();
                Logger2.log(LOG_TAG + "the socket fd is: " + capFd);

                // Only the raw descriptor number goes to the native side; vpnInterface keeps
                // ownership and closeVpnInterface closes it on stop.
                startCapture(capFd, speedIp, speedPort);
            } else {
                // 根据返回的错误码,做出失败回执
                SpeedTestState.INSTANCE.notifyFailed(preResult);
            }
        } else {
            SpeedTestState.INSTANCE.notifyFailed(81010);
        }
    }

    private void hideAccEffect() {
        if (TMGASDK.INSTANCE.isAccEffectIndicatorFeatureOpen()) {
            // Acts only when the effect indicator feature is on, matching startAccEffectIndicator.
            SpeedTestManager.INSTANCE.hideEffect();
        }
    }

    private void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.stop();
            heartbeat = null;
        }
    }

    /**
     * Stops the heartbeat and member polling, marks the speed test done and hides the effect
     * indicator; stopVpn calls this before closing the tunnel.
     */
    final void releaseResources() {
        stopHeartbeat();
        // 停止会员相关轮询
        MemberVipManager.INSTANCE.stop();

        // 设置测速完成标记
        SpeedTestState.INSTANCE.setSpeedTestDone(true);
        hideAccEffect();
    }

    final void closeVpnInterface() {
        // Close errors are only logged, so stopVpn can continue its teardown. After a successful
        // close the field is nulled, so a repeated call does nothing.
        try {
            Logger2.log(LOG_TAG + "closeVpnInterface mInterface:" + vpnInterface + ",isStop:" + isStopped);
            if (vpnInterface != null) {
                vpnInterface.close();
                vpnInterface = null;
            }
        } catch (Exception e) {
            Logger2.log(LOG_TAG + "closeVpnInterface mInterface.close():" + e.getMessage());
        }
    }

    // 通知栏取消
    private void cancelNotification() {
        // Id 1001 is the foreground notification from onStartCommand. cancelAll also clears this
        // app's other notifications, and nulling the manager makes later calls no-ops until the
        // next start.
        if (notificationManager != null) {
            notificationManager.cancel(1001);
            notificationManager.cancelAll();
            notificationManager = null;
        }
    }

    private void startHeartbeat(String localIp, int lap) {
        // Any running heartbeat is stopped first, so at most one VpnTimedTask exists. The network
        // type is read once, when the heartbeat starts.
        stopHeartbeat();
        heartbeat = new VpnTimedTask();
        heartbeat.start(getApplicationContext(), accGameInfo, localIp, lap, accType, NetUtils2.getNetType(getApplicationContext()));
    }

    private int setSpecialVipAndProxy(ProxyConfig proxyConfig, VipProxyIpHelper.Result vipProxyIpResult) {
        // Applies only when the config exists and preferredIndex is 0; otherwise returns -1. With
        // VIP code 0 the group is set (or "" if empty) and the config is cached in ProxyChecker,
        // and any other code clears the group. The special speed port is set in both cases, and
        // the VIP code is returned.
        if (proxyConfig != null && proxyConfig.preferredIndex == 0) {
            if (vipProxyIpResult.getCode() == 0) {
                VpnComm.setSpecialVipGroup(!TextUtils.isEmpty(vipProxyIpResult.getVipGroup()) ? vipProxyIpResult.getVipGroup() : "");
                ProxyChecker.INSTANCE.cacheConfig(proxyConfig);
            } else {
                VpnComm.setSpecialVipGroup("");
            }
            VpnComm.setSpecialSpeedPort(proxyConfig.getGamePortH52());

            return vipProxyIpResult.getCode();
        } else {
            Logger2.log(LOG_TAG + "setSpecialVipAndProxy failed");
            return -1;
        }
    }

    // 创建VPN Builder，设置路由或允许加速的应用
    private Builder createVpnBuilder(String preVipIpList) {
        Builder cmdBuilder = null;
        try {
            cmdBuilder = new Builder();
            cmdBuilder.setSession("tmgaCapCapture");
            // 设置mtu
            cmdBuilder.setMtu(1500);
            cmdBuilder.addAddress("10.2.0.1", 32);
            Logger2.log(LOG_TAG + "establishVpnBuilder isUsePackageFilter:" + accGameInfo.usePackageFilter + ",isTrulyAcc:" + AccelerateManager.INSTANCE.isStartAllowed());
            if (AccelerateManager.INSTANCE.isStartAllowed()) {
                if (routeIpList == null || accGameInfo.usePackageFilter) {
                    // Package-filter mode needs a target package; without one the builder is
                    // rejected.
                    if (TextUtils.isEmpty(filterPkgName)) {
                        return null;
                    }
                    Logger2.log("establishVpnBuilder mFilterVIPList == null");
                    // 添加需要通信的APP列表
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cmdBuilder.addAllowedApplication(filterPkgName);
                        List<SpecialFilterPackage> specialFilterPackages = accGameInfo.specialFilterPackages;
                        if (specialFilterPackages != null && specialFilterPackages.size() > 0) {
                            for (SpecialFilterPackage specialFilterPackage : specialFilterPackages) {
                                if (!TextUtils.isEmpty(specialFilterPackage.getPackageName())) {
                                    Logger2.log("addAllowedApplication specialFilterPackage:" + specialFilterPackage.getPackageName());
                                    cmdBuilder.addAllowedApplication(specialFilterPackage.getPackageName());
                                }
                            }
                        }
                    }

                    // The default route sends all IPv4 traffic of the allowed apps into the
                    // tunnel.
                    cmdBuilder.addRoute("0.0.0.0", 0);
                    // 海外使用指定的DNS服务器
                    String routedDnsServer = SpeedServerSelector.getRoutedDnsServer(AccConfigManager.INSTANCE.getAccConfig(), accGameInfo.regionId, isOverSea);
                    Logger2.log("establishVpnBuilder mIsOverSea:" + isOverSea + ",routedDnsServer:" + routedDnsServer);
                    if (isOverSea && null != routedDnsServer) {
                        String[] routedDnsServers = routedDnsServer.split(";");
                        for (String routedDnsServerTmp : routedDnsServers) {
                            if (IpUtils.isValidIp(routedDnsServerTmp)) {
                                Logger2.log("establishVpnBuilder routedDnsServerTmp:" + routedDnsServerTmp);
                                cmdBuilder.addDnsServer(routedDnsServerTmp);
                            }
                        }
                    }
                    int updateCode = OverseaDomainBlackListManager.INSTANCE.updateBlockDomains();
                    // A result from 0 to 2999 aborts the builder; negative values and values of
                    // 3000 or more let it continue.
                    if (updateCode >= 0 && updateCode < 3000) {
                        return null;
                    }
                } else {
                    String preIpList = Arrays.toString(routeIpList);
                    int reportIndex = preIpList.length() < 100 ? preIpList.length() : 100;
                    String reportIpList = routeIpList.length + preIpList.substring(0, reportIndex);
                    SpeedTestState.INSTANCE.setSpeedTestIp(reportIpList);
                    Logger2.log(LOG_TAG + "establishVpnBuilder reportIpList:" + reportIpList);
                    // 写入路由IP列表
                    for (String routeIp : routeIpList) {
                        if (!routeIp.contains("/")) {
                            if (IpUtils.isValidIp(routeIp)) {
                                cmdBuilder.addRoute(routeIp, 32);
                            }
                        } else {
                            String[] iprangestr = routeIp.split("/");
                            if (iprangestr != null && iprangestr.length >= 2 && IpUtils.isValidIpRange(iprangestr[0], iprangestr[1])) {
                                cmdBuilder.addRoute(iprangestr[0], BasicUtils.parseInt(iprangestr[1]));
                            }
                        }
                    }
                    // Speed server IPs from the config are also routed into the tunnel as /32 host
                    // routes.
                    String speedSvrLst = AccConfigManager.INSTANCE.getAccConfig().getSpeedSvrList();
                    if (null != speedSvrLst && speedSvrLst.length() > 0) {
                        String[] speedSvrLstAttrs = speedSvrLst.split(";");
                        if (speedSvrLstAttrs != null && speedSvrLstAttrs.length > 0) {
                            for (String capRouteIp : speedSvrLstAttrs) {
                                if (IpUtils.isValidIp(capRouteIp)) {
                                    cmdBuilder.addRoute(capRouteIp, 32);
                                }
                            }
                        }
                    }
                    // VIP group ranges parsed from preVipIpList are added as further routes after
                    // validation.
                    List<VipProxyIpHelper.IpRange> routeIpRanges = VipProxyIpHelper.parseIpRanges(preVipIpList);
                    if (routeIpRanges != null && routeIpRanges.size() > 0) {
                        for (VipProxyIpHelper.IpRange ipRange : routeIpRanges) {
                            if (IpUtils.isValidIpRange(ipRange.getIp(), ipRange.getPrefix())) {
                                cmdBuilder.addRoute(ipRange.getIp(), BasicUtils.parseInt(ipRange.getPrefix()));
                            }
                        }
                    }
                }
            } else {
                String speedSvrLst2 = AccConfigManager.INSTANCE.getAccConfig().getSpeedSvrList();
                Logger2.log(LOG_TAG + "establishVpnBuilder isFakeAcc speedSvrLst:" + speedSvrLst2);
                if (null != speedSvrLst2 && speedSvrLst2.length() > 0) {
                    String[] speedSvrLstAttrs = speedSvrLst2.split(";");
                    if (speedSvrLstAttrs != null && speedSvrLstAttrs.length > 0) {
                        for (String capRouteIp : speedSvrLstAttrs) {
                            if (IpUtils.isValidIp(capRouteIp)) {
                                cmdBuilder.addRoute(capRouteIp, 32);
                            }
                        }
                    }
                } else {
                    cmdBuilder.addRoute("1.1.1.1", 32);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cmdBuilder = null;
        }
        return cmdBuilder;
    }

    // 开启通信
    private void startCapture(int socket, String preLocalIp, int lap) {
        // Configures VpnComm from the current proxy config, beginning with prepare, and only then
        // starts capture on the tunnel descriptor. The heartbeat, effect indicator, network
        // observer and member polling start after capture, and success is reported last. Any
        // exception reports failure 444 and stops the VPN.
        try {
            String localIp = preLocalIp;
            String deviceId = DeviceUtils.getDeviceId(getApplicationContext());
            Logger2.log(LOG_TAG + "deviceId = " + deviceId);
            ProxyConfig accConfig = AccConfigManager.INSTANCE.getAccConfig();
            // Native debug logging is always on in SDK debug mode; otherwise it follows the config
            // flag.
            VpnComm.prepare(deviceId, true, TMGASDK.INSTANCE.isDebug() ? true : accConfig.isNativeLogDebug());
            // Mode 2 also runs AccModeTask on the task executor, in parallel with the rest of this
            // setup.
            if (2 == accType) {
                TaskExecutor2.getInstance().execute(new AccModeTask(this));
            }
            // 设置local ip.
            VpnComm.setSpeedIp(localIp, lap);
            VpnComm.setChangeClientkeyConfig(accConfig.getCckNew());
            VpnComm.setTruelyAccelerate(AccelerateManager.INSTANCE.isStartAllowed());
            Logger2.log(LOG_TAG + "isUseBset:" + accConfig.isUseBset());
            VpnComm.setUseBset(accConfig.isUseBset());
            VpnComm.setUseWhiteUserDomainSet(false);
            VpnComm.setDnsResolver(AccConfigManager.INSTANCE.getAccConfig().getRegisterWhiteIp());

            VpnComm.setPcksConfig(accConfig.getPcksCount(), accConfig.getPcksIndex());
            VpnComm.setBluetoothConfig(accConfig.getBtHbRetry());
            VpnComm.setAccMode(accType);
            // 设置详细日志开关
            VpnComm.setDetailLogSwitch(accConfig.isDetailLogSwitch());
            Logger2.log(LOG_TAG + "currentAccAppName:" + accGameInfo.appName + ",filterport:" + accConfig.getNewFilterPort());
            // 设置直连的目的端口
            VpnComm.setDirectPorts(accConfig.getNewFilterPort());
            VpnComm.setDownloadRedirectConfig("", "", "/INO/");
            VpnComm.setIsReportDnsDomain(accConfig.isReportDnsDomain());
            // Regular descriptor refresh is enabled only when the stored "refreshFD" value is 1;
            // the default is 0.
            boolean isRefreshFd = ConfigUtils.getInt("refreshFD", 0) == 1;
            VpnComm.setRegularlyRefresh(isRefreshFd);
            VpnComm.setSmartTrafficSwitcherConfig(accConfig.getKartinThreshold());
            VpnComm.startCapture(socket);
            startHeartbeat(localIp, lap);
            startAccEffectIndicator(localIp, lap);
            // 开始监听网络变化
            NetworkChangeManager.INSTANCE.startObserverNetworkChange();
            // 会员相关数据轮询
            MemberVipManager.INSTANCE.start();
            // 回执测速完成通知
            SpeedTestState.INSTANCE.notifySuccess();
        } catch (Exception e) {
            Logger2.log("MSG_SPEED_FAILED:exception:" + e.getMessage());
            SpeedTestState.INSTANCE.notifyFailed(444);
            stopVpn();
        }
    }

    private void startAccEffectIndicator(String localIp, int lap) {
        // Shows the effect indicator with the SDK refresh interval only when the feature is
        // enabled; hideAccEffect removes it on stop.
        if (TMGASDK.INSTANCE.isAccEffectIndicatorFeatureOpen()) {
            int refreshTime = TMGASDK.INSTANCE.getRefreshInterval();
            SpeedTestManager.INSTANCE.showEffect(accGameInfo, localIp, lap, refreshTime, null);
        }
    }

    private void onBeforeStop() {

    }

    // 停止VPN并释放资源
    public void stopVpn() {
        // Teardown runs at most once until the next onStartCommand resets isStopped. The finally
        // block runs cleanup even when unregisterReceiver throws. Cleanup order: cancel the speed
        // test timer, remove notifications, release managers, close the tunnel, stop the service,
        // then post PostStopTask to the background handler.
        Logger2.log(LOG_TAG + "start to close now... isStop:" + isStopped);
        if (isStopped) {
            return;
        }
        isStopped = true;

        try {
            onBeforeStop();
            // 解除广播
            unregisterReceiver(stopVpnReceiver);
        } catch (Exception e) {
            Logger2.log(LOG_TAG + "closeAndRelease unregisterReceiver:" + e.getMessage());
        } finally {
            SpeedTestState.INSTANCE.cancelTimer();
            cancelNotification();
            releaseResources();
            closeVpnInterface();
            stopSelf();
            BackgroundHandler.INSTANCE.post(new PostStopTask(this));
        }
    }

    /**
     * Uses VpnService.protect so the given socket's traffic bypasses this tunnel; returns false
     * when that fails.
     */
    public boolean protectFd(int fd) {
        Logger2.log(LOG_TAG + "protect fd:" + fd + " in java.");
        boolean result = super.protect(fd);
        Logger2.log(LOG_TAG + "protect fd:" + fd + ", result: " + result);
        return result;
    }

    private int getProtocolVersion() {
        // Fixed value sent as the flag field of the verify JSON.
        return 16;
    }

    /**
     * 选出主/移动代理并调用 mcPrepare
     *
     * @param mainIpPortConfig 主网络IP配置
     * @param mobileIpPortConfig 移动网络IP配置
     */
    int mcPrepareProxy(ProxyConfig mainIpPortConfig, ProxyConfig mobileIpPortConfig) {
        // Reached through MutiProxyCallback during prepareAccelerate. Picks a host and port for
        // the main and mobile networks from their configs, lets ProxyChecker replace them and the
        // multiset id, then calls VpnComm.mcPrepare. Returns 0 on success, which also enables the
        // main tunnel, 80404 if anything throws, and otherwise the native code plus 90000.
        int result = 0;
        try {
            int mainIndex = mainIpPortConfig.getCurrentIndex();
            mainIndex = mainIpPortConfig.pickIndex(false, mainIndex);
            int mobileIndex = mobileIpPortConfig.getCurrentIndex();
            mobileIndex = mobileIpPortConfig.pickIndex(false, mobileIndex);

            String proxy1ip_main = mainIpPortConfig.selectProxyHost(mainIndex);
            String proxy1ip_mobile = mobileIpPortConfig.selectProxyHost(mobileIndex);
            int proxy1port_main = mainIpPortConfig.selectProxyPort(mainIndex);
            int proxy1port_mobile = mobileIpPortConfig.selectProxyPort(mobileIndex);
            int mutisetId = mainIpPortConfig.getMutiSetId();
            // The uin is the Java hashCode of the device id hash string, so it stays the same for
            // one device.
            int uin = DeviceUtils2.getDeviceIdHash(getApplicationContext()).hashCode();
            Logger2.log(LOG_TAG + "mc_prepare proxyIpMain = " + proxy1ip_main + " proxyIpMobile = " + proxy1ip_mobile + " proxyPortMain = " + proxy1port_main + " proxyPortMobile = " + proxy1port_mobile
                    + ",mutisetId = " + mutisetId);
            ProxyEntity proxyEntity = ProxyChecker.INSTANCE.checkProxy(mainIpPortConfig, mobileIpPortConfig, NetworkStateCodes.isCode0Or9(accType));
            Logger2.log(LOG_TAG + "mc_prepare proxyEntity:" + proxyEntity);

            // A non-null ProxyEntity replaces both hosts, both ports and the multiset id.
            if (proxyEntity != null) {
                proxy1ip_main = proxyEntity.getMainIp();
                proxy1port_main = proxyEntity.getMainPort();
                proxy1ip_mobile = proxyEntity.getMobileIp();
                proxy1port_mobile = proxyEntity.getMobilePort();
                mutisetId = proxyEntity.getMutiSetId();
            }
            Logger2.log(LOG_TAG + "mc_prepare final proxy1ip_main = " + proxy1ip_main + " proxy1ip_mobile = " + proxy1ip_mobile + " proxy1port_main = " + proxy1port_main + " proxy1port_mobile = " + proxy1port_mobile + ",mutisetId = " + mutisetId);
            String vipVerifyPara = buildVerifyPara();
            Logger2.log(LOG_TAG + "vipVerifyPara:" + vipVerifyPara);
            result = VpnComm.mcPrepare(BasicUtils.parseInt(appId), uin, proxy1ip_main, proxy1port_main, proxy1ip_mobile, proxy1port_mobile, mutisetId, vipVerifyPara);
            // Code 6000 resets ProxyChecker and counts as success, so no retry is made. Any other
            // nonzero code triggers one retry with the same arguments.
            if (result == 6000) {
                ProxyChecker.INSTANCE.reset();
                result = 0;
            }
            if (result != 0) {
                result = VpnComm.mcPrepare(BasicUtils.parseInt(appId), uin, proxy1ip_main, proxy1port_main, proxy1ip_mobile, proxy1port_mobile, mutisetId, vipVerifyPara);
            }
        } catch (Exception e) {
            Logger2.log("JNI_EXCEPTION:" + e.getMessage());
            e.printStackTrace();
            return 80404;
        }
        // E.g. a native code of 12 after the retry is returned as 90012.
        if (result != 0) {
            result = result + 90000;
        } else {
            VpnComm.setMainTunnelEnable(true);
        }
        return result;
    }

    /**
     * Builds the JSON passed as the verify parameter to mcPrepare: SDK version code, protocol flag
     * 16, an empty openid, the game zone and accType.
     */
    private String buildVerifyPara() {
        ReportInfo.Builder reportInfoBuilder = new ReportInfo.Builder();
        return reportInfoBuilder
                .setAppVer(TMGASDK.INSTANCE.getVersionCode())
                .setFlag(getProtocolVersion())
                .setOpenid("")
                .setGameZone(accGameInfo.gameZone)
                .setAccType(accType)
                .build().toJson();
    }
}
