/*
 * Holds the data for one information item listed in RecoInfo. Its strings default to empty and its
 * numbers to zero.
 */
package com.tencent.gamehelper.ui.oasis.home.net;

public class Infos {
    public String iInfoId = "";
    public String iDocId = "";
    public long authorUserId = 0;
    public String sImageAbbrAddrMiddle = "";
    public int views = 0;
    public String sInfoType = "";
    public String sTitle = "";
    public String sVid = "";
    public String sUserCreator = "";
}
