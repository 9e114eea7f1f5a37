/*
 * Tells the server that the user opened or closed the bag.
 */
package com.tencent.gamehelper.ui.campbag.net;

public class OpenBagReportReq {

    public long userId;
    public int isOpen;//1为打开，0为关闭
}
