// Stand-in for the unserved Midas pay SDK (com.tencent.midas): only the members this app calls.
package com.tencent.midas.api.request;

public class APMidasNetRequest extends APMidasBaseRequest {
    public static final String NET_REQ_MP = "mp";
    public static final String NET_REQ_MALL = "mall";

    public String reqType = NET_REQ_MP;
    private String drmInfo = "";

    public void setDrmInfo(String drmInfo) {
        this.drmInfo = drmInfo;
    }
}
