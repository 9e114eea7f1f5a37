/*
 * Result code and message for the bag open or close report.
 */
package com.tencent.gamehelper.ui.campbag.net;

public class OpenBagReportRsp {

    public int retCode;
    public String retMsg;
}
