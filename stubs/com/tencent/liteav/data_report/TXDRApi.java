// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// Usage reporting: nothing is sent.
package com.tencent.liteav.data_report;

import android.content.Context;

public class TXDRApi {
    public static void txReportDAU(Context context, int eventId, int errCode, String errInfo, int sdkId, String sdkVersion) {
    }
}
