// Stand-in for com.tencent.mnavpncomm.wrapper.VpnComm of the MNA VPN native library (not served).
package com.tencent.mnavpncomm.wrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Java face of the VPN engine. The engine itself (packet capture and forwarding) is native and not
 * present: the settings are kept so that they can be read back, and the operations answer 0
 * (done) except startCapture, which reports that no engine runs.
 */
public class VpnComm {

    public static final int ERRNO_NO_ENGINE = -1;

    private static VpnCommHandler sHandler;
    private static final Map<String, Object> sSettings = new HashMap<>();
    private static String sMainProxyIp = "";
    private static int sMainProxyPort;
    private static String sViceProxyIp = "";
    private static int sViceProxyPort;
    private static int sMutiSetId;
    private static boolean sInPvp;
    private static boolean sGameFront;

    private static synchronized void put(String key, Object value) {
        sSettings.put(key, value);
    }

    public static synchronized Object getSetting(String key) {
        return sSettings.get(key);
    }

    public static void initVpnComm() {
        put("init", Boolean.TRUE);
    }

    public static void setVpnCommHandler(VpnCommHandler handler) {
        sHandler = handler;
    }

    public static VpnCommHandler getVpnCommHandler() {
        return sHandler;
    }

    public static void prepare(String deviceId, boolean enable, boolean debugLog) {
        put("deviceId", deviceId);
        put("enable", enable);
        put("debugLog", debugLog);
    }

    public static void setDirectAddresses(String addresses) { put("directAddresses", addresses); }

    public static void setTrainDomainConfig(boolean enable, int minSize, int maxSize, int seconds) {
        put("trainDomain", new Object[]{enable, minSize, maxSize, seconds});
    }

    public static void setSpecialVipGroup(String group) { put("specialVipGroup", group); }

    public static void setSpecialSpeedPort(int port) { put("specialSpeedPort", port); }

    public static void setSpecialProxyGroup(String group) { put("specialProxyGroup", group); }

    public static void setSpeedIp(String ip, int port) {
        put("speedIp", ip);
        put("speedPort", port);
    }

    public static void setChangeClientkeyConfig(String config) { put("cck", config); }

    public static void setTruelyAccelerate(boolean truly) { put("trulyAccelerate", truly); }

    public static void setUseBset(boolean use) { put("useBset", use); }

    public static void setUseWhiteUserDomainSet(boolean use) { put("whiteUserDomainSet", use); }

    public static void setDnsResolver(String resolver) { put("dnsResolver", resolver); }

    public static void setPcksConfig(int count, int index) { put("pcks", new int[]{count, index}); }

    public static void setBluetoothConfig(int retry) { put("btRetry", retry); }

    public static void setAccMode(int mode) { put("accMode", mode); }

    public static void setDetailLogSwitch(boolean on) { put("detailLog", on); }

    public static void setDirectPorts(String ports) { put("directPorts", ports); }

    public static void setDownloadRedirectConfig(String a, String b, String path) {
        put("downloadRedirect", new String[]{a, b, path});
    }

    public static void setIsReportDnsDomain(boolean report) { put("reportDnsDomain", report); }

    public static void setRegularlyRefresh(boolean refresh) { put("regularlyRefresh", refresh); }

    public static void setSmartTrafficSwitcherConfig(String threshold) { put("kartinThreshold", threshold); }

    public static void setMainTunnelEnable(boolean enable) { put("mainTunnel", enable); }

    /** No engine reads the tun descriptor; answers ERRNO_NO_ENGINE. */
    public static int startCapture(int fd) {
        put("captureFd", fd);
        return ERRNO_NO_ENGINE;
    }

    public static synchronized int mcPrepare(int appId, int uin, String mainIp, int mainPort, String viceIp,
                                             int vicePort, int mutiSetId, String verifyPara) {
        put("appId", appId);
        put("uin", uin);
        put("verifyPara", verifyPara);
        return mcUpdateProxyIp(mainIp, mainPort, viceIp, vicePort, mutiSetId);
    }

    public static synchronized int mcUpdateProxyIp(String mainIp, int mainPort, String viceIp, int vicePort, int mutiSetId) {
        sMainProxyIp = mainIp == null ? "" : mainIp;
        sMainProxyPort = mainPort;
        sViceProxyIp = viceIp == null ? "" : viceIp;
        sViceProxyPort = vicePort;
        sMutiSetId = mutiSetId;
        return 0;
    }

    /**
     * @param mutiSetId -1 keeps the current set id
     * @param main      true for the main channel, false for the secondary one
     */
    public static synchronized int updateOneProxyIp(String ip, int port, int mutiSetId, boolean main) {
        if (main) {
            sMainProxyIp = ip == null ? "" : ip;
            sMainProxyPort = port;
        } else {
            sViceProxyIp = ip == null ? "" : ip;
            sViceProxyPort = port;
        }
        if (mutiSetId != -1) {
            sMutiSetId = mutiSetId;
        }
        return 0;
    }

    /** "setId,ip:port" of the main channel. */
    public static synchronized String getMutiSetIdAndProxyIp() {
        return sMutiSetId + "," + sMainProxyIp + ":" + sMainProxyPort;
    }

    public static int putBlockDomain(String encryptDomain, String md5) {
        put("blockDomain", encryptDomain);
        put("blockDomainMd5", md5);
        return 0;
    }

    public static synchronized void startPvp() { sInPvp = true; }

    public static synchronized void endPvp() { sInPvp = false; }

    public static synchronized void gameGoFront() { sGameFront = true; }

    public static synchronized void gameGoBack() { sGameFront = false; }

    public static synchronized boolean isInPvp() { return sInPvp; }

    public static synchronized boolean isGameFront() { return sGameFront; }
}
