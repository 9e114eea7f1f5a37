package com.tencent.mna.tmgasdk.core.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Acceleration settings of one game, built from the game detail answer of the cloud
 * (AccGameInfoFetcher.fromBean).
 */
public class AccGameInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** flag bits */
    public static final int FLAG_ALLOW_SPEED_WIFI = 1;
    public static final int FLAG_OVERSEA = 2;
    public static final int FLAG_GLOBAL_APP = 4;
    public static final int FLAG_SIGNATURE_CHECK = 8;

    public String gameId = "";
    public String appId = "";
    public String packageName = "";
    public String label = "";
    public String appName = "";
    public int selectState;
    public int activeState;
    public int portalId;
    public boolean mobileAllowed;
    public String iconUrl = "";
    public String curIconUrl = "";
    public int flag;
    public boolean gamOpen;
    public boolean vpnOpen;
    public boolean evilCheckOpen;
    public boolean speedDetectOpen;
    public String evilConfig = "";
    public int gameType;
    public String route = "";
    public boolean preConnect;
    public String speedRule = "";
    public int minTtl;
    public int passPkt;
    public int samplePkt;
    public int passPktDays;
    public int passPktHours;
    public int passPktMinutes;
    public int allowRtt;
    public int innerGameId;
    public String region = "";
    public int regionId;
    public int gameZone;
    public boolean exitAppNeeded;
    public int cloudAppId;
    public String cloudAppConf = "";
    public boolean testNp;
    public boolean supportPro;
    public String noTcpRtt = "";
    public String gameIp = "";
    public int ipListVersion;
    public String ipListUrl = "";
    public String ipListMd5 = "";
    public boolean usePackageFilter;
    public String signatureMd5 = "";
    public String countryRegion = "";
    public List<SpecialFilterPackage> specialFilterPackages;

    public List<SpecialFilterPackage> getSpecialFilterPcgNameList() {
        return specialFilterPackages;
    }

    public void setSpecialFilterPcgNameList(List<SpecialFilterPackage> list) {
        this.specialFilterPackages = list;
    }

    public boolean isAllowSpeedWifi() {
        return (flag & FLAG_ALLOW_SPEED_WIFI) != 0;
    }

    public boolean isOverSea() {
        return (flag & FLAG_OVERSEA) != 0;
    }

    public boolean isOversea() {
        return isOverSea();
    }

    public boolean isGlobalApp() {
        return (flag & FLAG_GLOBAL_APP) != 0;
    }

    public boolean isSignatureCheckEnable() {
        return (flag & FLAG_SIGNATURE_CHECK) != 0;
    }

    public boolean hasSignatureCheck() {
        return !TextUtils.isEmpty(signatureMd5);
    }

    /** True when special filter packages are configured for this game. */
    public boolean isSpecialFilterVialation() {
        return specialFilterPackages != null && !specialFilterPackages.isEmpty();
    }

    public String getCountryRegion() {
        return countryRegion == null ? "" : countryRegion;
    }

    @Override
    public String toString() {
        return "AccGameInfo{gameId=" + gameId + ", appId=" + appId + ", packageName=" + packageName
                + ", label=" + label + ", flag=" + flag + ", region=" + region + "}";
    }
}
