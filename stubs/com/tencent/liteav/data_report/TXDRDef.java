// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.liteav.data_report;

public class TXDRDef {
    public static final int DR_SDK_ID_RTMPSDK = 1;
    public static final int DR_DAU_EVENT_ID_UGC_CUT = 1;
}
