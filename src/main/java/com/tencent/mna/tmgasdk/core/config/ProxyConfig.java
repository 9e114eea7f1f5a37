/*
 * Holds the proxy and feature settings that Gson reads from a server response under the given JSON
 * names, and turns them into values the rest of the SDK uses. Many settings come as packed
 * strings, so getters split them and parse each field, with a default when it is missing.
 * parseConfig must run before pickIndex, selectProxyHost, selectProxyPort or getCckValue; until
 * then the entry list is empty and cckJson is null, so those calls return 0, "" or 0. copy gives a
 * separate instance whose derived state is rebuilt rather than shared.
 */
package com.tencent.mna.tmgasdk.core.config;

import com.google.gson.annotations.SerializedName;
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils;
import com.tencent.mna.tmgasdk.core.utils.basic.RandomUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyConfig implements Cloneable {

	public String tag;
	public int preferredIndex = -1;
	public int retryCount = 0;
	@SerializedName("clientip") private String clientIp = "";
	@SerializedName("cli_country") private String clientCountry = "";
	@SerializedName("cli_area") private String clientArea = "";
	@SerializedName("cli_isp") private String clientIsp = "";
	@SerializedName("mutiProxyIP") private String mutiProxyIp;
	@SerializedName("mutisetID") private String mutiSetId = "";
	@SerializedName("reportFlowData") private String reportFlowData = "";
	@SerializedName("detailLogSwitch") private String detailLogSwitch = "";
	@SerializedName("isAllowFBLogin") private String allowFbLogin = "";
	@SerializedName("useBset") private String useBset = "";
	@SerializedName("nativeLogDebug") private String nativeLogDebug = "";
	@SerializedName("payloadClose") private String payloadClose = "";
	@SerializedName("gameProxyH52") private String gameProxyH52 = "";
	@SerializedName("specialVipListH52") private String specialVipListH52 = "";
	@SerializedName("gamePortH52") private int gamePortH52 = 0;
	@SerializedName("downloadDomainCtl") private String downloadDomainCtl = "";
	@SerializedName("trainDomain") private String trainDomain = "";
	@SerializedName("mutiProxyNewIP") private String mutiProxyNewIp = "";
	/**
	 * Filled by parseConfig from mutiProxyNewIp; it starts empty again in every clone.
	 */
	private List<ProxyIpEntry> proxyIpList = new ArrayList<>();
	@SerializedName("overseaLobbyVipList") private String overseaLobbyVipList = "";
	@SerializedName("speedSvrLst") private String speedSvrList = "";
	@SerializedName("filterPort") private String filterPort = "";
	@SerializedName("newfilterPort") private String newFilterPort = "";
	@SerializedName("isReportDnsDomain") private String isReportDnsDomain = "";
	@SerializedName("") private String extraFlag = "";
	@SerializedName("isCloseVpnNoRecvNew") private String isCloseVpnNoRecvNew = "";
	@SerializedName("kartinThreshold") private String kartinThreshold = "";
	@SerializedName("freeFlowCLB") private String freeFlowClb = "";
	@SerializedName("overseaProxyIP") private String overseaProxyIp = "";
	@SerializedName("overseaAccCfg") private String overseaAccCfg = "";
	@SerializedName("globalProxy") private String globalProxy = "";
	@SerializedName("globalsetID") private String globalSetId = "";
	/**
	 * Filled by parseConfig from mutiProxyIp; pickIndex and the select methods choose from this
	 * list.
	 */
	protected List<ProxyIpEntry> proxyEntries = new ArrayList<>();
	/**
	 * Holds the chosen entry's own index value, not its position in the list; it is set by
	 * selectProxyHost or selectProxyPort and read by getCurrentIndex.
	 */
	protected int selectedIndex = 0;
	@SerializedName("defaultNetStd") private String defaultNetStd = "";
	/**
	 * Built from defaultNetStd on the first parseConfig that succeeds, then kept; getCckValue
	 * reads it.
	 */
	private JSONObject cckJson = null;
	@SerializedName("cck") private String cck = "";
	@SerializedName("cckNew") private String cckNew = "";
	@SerializedName("pcks") private String pcks = "";
	@SerializedName("routedDnsServer") private String routedDnsServer = "";
	@SerializedName("overseaRoutedDnsServer") private String overseaRoutedDnsServer = "";
	@SerializedName("registerWhiteIP") private String registerWhiteIp = "";
	@SerializedName("btHb") private String btHb = "";
	@SerializedName("SaveFlowControl") private String saveFlowControl = "";
	@SerializedName("WifiSpeedDiagnose") private String wifiSpeedDiagnose = "";
	@SerializedName("") private int speedTestLimit = 50;
	@SerializedName("AiModeUpGap") private int aiModeUpGap = 100;
	@SerializedName("speedsvr") protected String speedSvr = "";
	protected String backupSvr = "";
	protected String proxyHost = "";
	protected int proxyPort = 0;
	@SerializedName("httpProxyIP") private String httpProxyIp = "";
	@SerializedName("checkVpn") private String checkVpn = "";
	@SerializedName("TCloudProxy") private String tCloudProxy = "";
	@SerializedName("") private String extraProxyUrl = "";
	@SerializedName("appQosCtl") private String appQosCtl = "";
	@SerializedName("liveSvr") private String liveSvr = "";
	@SerializedName("btMutiProxyIP") private String btMutiProxyIp = "";
	@SerializedName("dtSend") private String dtSend = "";
	@SerializedName("bVpnFilter") private String bVpnFilter = "";


	public String getFreeFlowClbHost() {
		// Field 0 of the split is the host; "" when there is no such field.
		String[] split = freeFlowClb.split("");
		return BasicUtils.getOrDefault(split, 0, "");
	}

	public int getFreeFlowClbPort() {
		// Field 1 of the split is the port, which falls back to 0 when it is missing or not a
		// number.
		String[] split = freeFlowClb.split("");
		String port = BasicUtils.getOrDefault(split, 1, "");
		return BasicUtils.parseInt(port, 0);
	}

	public String getOverseaProxyHost() {
		String[] split = overseaProxyIp.split("");
		return BasicUtils.getOrDefault(split, 0, "");
	}

	public int getOverseaProxyPort() {
		String[] split = overseaProxyIp.split("");
		String port = BasicUtils.getOrDefault(split, 1, "");
		return BasicUtils.parseInt(port, 0);
	}

	public String getOverseaAccCfg() {
		return overseaAccCfg;
	}

	public String getGlobalProxyHost() {
		String[] split = globalProxy.split("");
		return BasicUtils.getOrDefault(split, 0, "");
	}

	public int getGlobalProxyPort() {
		String[] split = globalProxy.split("");
		String port = BasicUtils.getOrDefault(split, 1, "");
		return BasicUtils.parseInt(port, 0);
	}

	public int getGlobalSetId() {
		// Falls back to -1 when the value is missing or not a number, so callers can tell "no set"
		// apart from set 0.
		return BasicUtils.parseInt(globalSetId, -1);
	}

	public String getMutiProxyIp() {
		return mutiProxyIp;
	}

	public int getCurrentIndex() {
		return selectedIndex;
	}

	public boolean isCckEnabled() {
		String[] split = cck.split("");
		String val = BasicUtils.getOrDefault(split, 0, "");
		// Enabled only when field 0 parses to exactly 1; any other number, text or a missing field
		// reads as disabled.
		return BasicUtils.parseInt(val, 0) == 1;
	}

	public int getCckTimeout() {
		String[] split = cck.split("");
		String val = BasicUtils.getOrDefault(split, 1, "");
		// Field 1 falls back to 5 and field 2, in getCckRetry, falls back to 3.
		return BasicUtils.parseInt(val, 5);
	}

	public int getCckRetry() {
		String[] split = cck.split("");
		String val = BasicUtils.getOrDefault(split, 2, "");
		return BasicUtils.parseInt(val, 3);
	}

	public String getCckNew() {
		return cckNew;
	}

	public int getPcksCount() {
		String[] split = pcks.split("");
		String val = BasicUtils.getOrDefault(split, 0, "");
		return BasicUtils.parseInt(val, 0);
	}

	public int getPcksIndex() {
		String[] split = pcks.split("");
		String val = BasicUtils.getOrDefault(split, 1, "");
		return BasicUtils.parseInt(val, 0);
	}

	public String getRoutedDnsServer() {
		return routedDnsServer;
	}

	public String getOverseaRoutedDnsServer() {
		return overseaRoutedDnsServer;
	}

	public String getRegisterWhiteIp() {
		return registerWhiteIp;
	}

	public int getBtHbRetry() {
		String[] split = btHb.split("");
		// The fields are ordered interval (0, default 10000), retry (1, default 3) and period (2,
		// default 2000), which is not the order of these getters.
		String val = BasicUtils.getOrDefault(split, 1, "");
		return BasicUtils.parseInt(val, 3);
	}

	public int getBtHbInterval() {
		String[] split = btHb.split("");
		String val = BasicUtils.getOrDefault(split, 0, "");
		return BasicUtils.parseInt(val, 10000);
	}

	public int getBtHbPeriod() {
		String[] split = btHb.split("");
		String val = BasicUtils.getOrDefault(split, 2, "");
		return BasicUtils.parseInt(val, 2000);
	}

	public String getSaveFlowControl() {
		return saveFlowControl;
	}

	public String getWifiSpeedDiagnose() {
		return wifiSpeedDiagnose;
	}

	public int getSpeedTestLimit() {
		return speedTestLimit;
	}

	public int getAiModeUpGap() {
		return aiModeUpGap;
	}

	public String getClientIp() {
		return clientIp;
	}

	public String getBackupSvr() {
		return backupSvr;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public String getCheckVpnHost() {
		// The host and port for the VPN check come from httpProxyIp, not from checkVpn.
		String[] split = httpProxyIp.split("");
		return BasicUtils.getOrDefault(split, 0, "");
	}

	public int getCheckVpnPort() {
		String[] split = httpProxyIp.split("");
		String val = BasicUtils.getOrDefault(split, 1, "");
		return BasicUtils.parseInt(val, 0);
	}

	public String getCheckVpn() {
		return checkVpn;
	}

	public String getTCloudProxyIp() {
		return getTCloudProxyHost();
	}

	public String getSpeedIp() {
		// Returns backupSvr, not speedSvr.
		return backupSvr;
	}

	public String getTCloudProxyHost() {
		String[] split = tCloudProxy.split("");
		return BasicUtils.getOrDefault(split, 0, "");
	}

	public int getTCloudProxyPort() {
		String[] split = tCloudProxy.split("");
		String val = BasicUtils.getOrDefault(split, 1, "");
		return BasicUtils.parseInt(val, 0);
	}

	public String getExtraProxyUrl() {
		return extraProxyUrl;
	}

	public String getAppQosCtl() {
		return appQosCtl;
	}

	public String getLiveSvr() {
		return liveSvr;
	}

	public void parseConfig() {
		// Each list is rebuilt on every call, which replaces any earlier result.
		proxyEntries = ClbParserKt.parseClbIndexAndIPList(this, getMutiProxyIp());
		SpeedParserKt.parseSpeedInfo(this);
		proxyIpList = SpeedParserKt.parseMutiProxyNewIP(mutiProxyNewIp);
		try {
			// The null guard means a later call does not re-read defaultNetStd once cckJson
			// exists. When defaultNetStd is not a JSON object, the exception is printed and
			// cckJson stays null, so getCckValue returns "".
			if (cckJson == null) {
				cckJson = new JSONObject(defaultNetStd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ProxyConfig copy() {
		// The clone has empty lists and a null cckJson, so parseConfig rebuilds all of them from
		// the copied strings.
		ProxyConfig copy = cloneConfig();
		copy.parseConfig();
		return copy;
	}

	protected ProxyConfig cloneConfig() {
		try {
			// super.clone copies the fields shallowly. The lists are therefore replaced so the
			// clone never adds to the original's lists. cckJson is cleared because parseConfig
			// builds it only while it is null.
			ProxyConfig clone = (ProxyConfig) super.clone();
			clone.proxyEntries = new ArrayList<>();
			clone.proxyIpList = new ArrayList<>();
			clone.cckJson = null;
			return clone;
		} catch (CloneNotSupportedException e) {
			// Falls back to a fresh instance with default values, not a copy of this one.
			return new ProxyConfig();
		}
	}

	public String getClientCountry() {
		return clientCountry;
	}

	public String getClientArea() {
		return clientArea;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Sends Object.clone through cloneConfig, so its copies also get the derived state reset.
		return cloneConfig();
	}

	public String getClientIsp() {
		return clientIsp;
	}

	public int getMutiSetId() {
		return BasicUtils.parseInt(mutiSetId, -1);
	}
	
	public boolean isReportFlowData() {
		return BasicUtils.parseBoolean(reportFlowData, false);
	}

	public boolean isDetailLogSwitch() {
		return BasicUtils.parseBoolean(detailLogSwitch, false);
	}

	public boolean isAllowFbLogin() {
		return BasicUtils.parseBoolean(allowFbLogin, false);
	}

	public boolean isUseBset() {
		// useBset and payloadClose default to true; the other flags here default to false.
		return BasicUtils.parseBoolean(useBset, true);
	}

	public boolean isNativeLogDebug() {
		return BasicUtils.parseBoolean(nativeLogDebug, false);
	}

	public boolean isPayloadClose() {
		return BasicUtils.parseBoolean(payloadClose, true);
	}

	public String getGameProxyH52() {
		return gameProxyH52;
	}

	public String getSpecialVipListH52() {
		return specialVipListH52;
	}

	public int getGamePortH52() {
		return gamePortH52;
	}

	public String getDownloadDomainCtl() {
		return downloadDomainCtl;
	}

	public String getTrainDomain() {
		return trainDomain;
	}

	public String getMutiProxyNewIp() {
		return mutiProxyNewIp;
	}

	public List<ProxyIpEntry> getProxyIpList() {
		return proxyIpList;
	}

	public String getOverseaLobbyVipList() {
		return overseaLobbyVipList;
	}

	public String getSpeedSvrList() {
		return speedSvrList;
	}

	public String getFilterPort() {
		return filterPort;
	}

	public String getNewFilterPort() {
		return newFilterPort;
	}

	public boolean isReportDnsDomain() {
		return BasicUtils.parseBoolean(isReportDnsDomain, false);
	}

	public boolean isExtraFlag() {
		return BasicUtils.parseBoolean(extraFlag, false);
	}

	public boolean isCloseVpnNoRecvNew() {
		return BasicUtils.parseBoolean(isCloseVpnNoRecvNew, false);
	}

	public String getKartinThreshold() {
		return kartinThreshold;
	}

	public int pickIndex(boolean isRandom, int index) {
		// With zero or one entries the result is always 0.
		int listSize = proxyEntries.size();
		int proxyIndex = 0;
		if(listSize > 1) {
			if (isRandom) {
				// Picks a random position based on the list size; the index argument is ignored.
				proxyIndex = RandomUtils.randomInt(
						0,
						proxyEntries.size()
				);
			} else {
				// The index is one-based: 3 becomes position 2, and 0 or a negative number becomes
				// 0. The upper end is not checked, so with 3 entries index 5 gives 4, which
				// selectProxyHost then resets to 0.
				if (index - 1 >= 0) {
					proxyIndex = index - 1;
				}
			}
		}
		return proxyIndex;
	}

	public int selectProxyPort(int index) {
		if(proxyEntries.size() < 1) {
			return 0;
		}
		// A position past the end wraps to the first entry, so the port stays paired with the same
		// entry that selectProxyHost picks for the same argument.
		if(index >= proxyEntries.size()) {
			index = 0;
		}
		selectedIndex = proxyEntries.get(index).getIndex();
		return proxyEntries.get(index).getProxyPort();
	}

	public String getCckValue(int index) {
		// Keys in cckJson are decimal strings, so index 2 looks up "2". An absent key or a
		// JSONException gives "".
		String key = String.valueOf(index);
		try {
			if(cckJson != null && cckJson.has(key)) {
				return cckJson.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String selectProxyHost(int index) {
		// Records the chosen entry's index as a side effect, just like selectProxyPort; the
		// empty-list check returns before any change is made.
		if(proxyEntries.size() < 1) {
			return "";
		}
		if(index >= proxyEntries.size()) {
			index = 0;
		}
		selectedIndex = proxyEntries.get(index).getIndex();
		return proxyEntries.get(index).getProxyIp();
	}

}
