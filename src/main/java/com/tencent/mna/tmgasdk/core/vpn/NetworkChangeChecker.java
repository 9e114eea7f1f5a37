/*
 * Watches for SIM and network switches while acceleration runs, and is called from VpnTimedTask's
 * periodic check. init records the starting local IP. Each checkNetworkChange call takes a fresh
 * snapshot and may prepare the cellular network again. When the local IP has changed, it also
 * starts a ProxyChecker IP check. Only the cellular and Wi-Fi callbacks move lastLocalIp forward,
 * so a change is detected again on every check until one of them reports back.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import android.content.Context;

import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager;
import com.tencent.mna.tmgasdk.core.manager.NetworkStateCodes;
import com.tencent.mna.tmgasdk.core.manager.SpeedTestState;
import com.tencent.mna.tmgasdk.core.utils.network.DeviceInfoManager;
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils;
import com.tencent.mna.tmgasdk.core.utils.network.NetUtils2;
import com.tencent.mna.tmgasdk.core.proxy.ProxyChecker;
import com.tencent.mna.tmgasdk.core.h.NetworkBinder;

/**
 * description: 网络状态变更检测
 */
public class NetworkChangeChecker {

    private static final String LOG_TAG = "NetworkChangeCheck:::";

    private Context context;

    /**
     * Package-private so the proxy callbacks can write it. If the IP read in init is not valid,
     * the switch branch below never runs, because only those callbacks replace this value.
     */
    String lastLocalIp = "";

    public void init(Context context, int type) {
        this.context = context;
        lastLocalIp = NetUtils2.getLocalIp(context);
    }

    public void checkNetworkChange() {
        if (!NetworkStateCodes.isCode1Or2(AccelerateManager.INSTANCE.getAccMode())
                && !NetworkStateCodes.isCode0Or9(AccelerateManager.INSTANCE.getAccMode())) {
            return;
        }
        // 检测SIM卡可用性和双卡变更
        int networkType = NetUtils2.getNetworkType(context);
        NetUtils2.NetworkSnapshot snapshot = NetUtils2.getNetworkSnapshot(context);
        // Runs only in the 1-or-2 mode, on a cellular network type, when flag 2 is clear in the
        // snapshot's capabilities.
        if(NetworkStateCodes.isCode1Or2(AccelerateManager.INSTANCE.getAccMode()) && NetUtils2.isCellular(networkType) && !NetUtils2.isFlagSet(snapshot.capabilities, 2)) {
            if (DeviceInfoManager.getInstance().isSimReady()) {
                NetworkBinder.enabled = false;
                SpeedTestState.INSTANCE.setPing(0);
                Logger2.info(LOG_TAG + "updateProxyAfterSimCardChanged prepareNetwork again ret:" + AccelerateManager.INSTANCE.prepareNetwork());
            }
        }
        // 检测网络切换
        String currentLocalIp = snapshot.localIp;
        Logger2.info("updateProxyAfterSimCardChanged mLastLocalIp:" + lastLocalIp + ",currentLocalIp:" + currentLocalIp );
        if((NetworkStateCodes.isCode1Or2(AccelerateManager.INSTANCE.getAccMode()) || NetworkStateCodes.isCode0Or9(AccelerateManager.INSTANCE.getAccMode()))
                && IpUtils.isValidIp(lastLocalIp)
                && IpUtils.isValidIp(currentLocalIp)
                && !currentLocalIp.equals(lastLocalIp)) {
            Logger2.info(LOG_TAG + "updateProxyAfterSimCardChanged 切卡更换代理");

            // Cellular re-checks need the 1-or-2 mode, but the Wi-Fi branch runs in either
            // accepted mode. On any other network type nothing is checked and the stored IP stays
            // old.
            if (NetworkStateCodes.isCode1Or2(AccelerateManager.INSTANCE.getAccMode()) && NetUtils2.isCellular(networkType)) {
                ProxyChecker.INSTANCE.checkIp(false,"1.1.1.1", new CellularProxyCallback(this,currentLocalIp));
            }else if(NetUtils2.isWifi(networkType)){
                ProxyChecker.INSTANCE.checkIp(true,"1.1.1.1", new WifiProxyCallback(this,currentLocalIp));
            }
        }
    }

}
