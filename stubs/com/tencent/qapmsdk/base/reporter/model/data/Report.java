// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.reporter.model.data;

import org.json.JSONObject;

public class Report {
    public int type;
    public int pluginId;
    public boolean isRealTime;
    public long eventCount;
    public long sampleCount;
    public JSONObject params;
    public boolean needZip;
    public boolean needEncrypt;
    public String uin;
    public String encryptKey = "";

    public Report(int type, int pluginId, boolean isRealTime, long eventCount, long sampleCount,
                  JSONObject params, boolean needZip, boolean needEncrypt, String uin) {
        this.type = type;
        this.pluginId = pluginId;
        this.isRealTime = isRealTime;
        this.eventCount = eventCount;
        this.sampleCount = sampleCount;
        this.params = params;
        this.needZip = needZip;
        this.needEncrypt = needEncrypt;
        this.uin = uin;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String printReport() {
        return params == null ? "" : params.toString();
    }
}
