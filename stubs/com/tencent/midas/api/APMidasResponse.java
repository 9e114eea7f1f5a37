// Stand-in for the unserved Midas pay SDK (com.tencent.midas): only the members this app calls.
package com.tencent.midas.api;

public class APMidasResponse {
    public static final int PAYRESULT_ERROR = -1;
    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYSTATE_PAYCANCEL = 1;

    public int resultCode = PAYRESULT_ERROR;
    public int payState = PAYSTATE_PAYCANCEL;
    public String resultMsg = "";
}
