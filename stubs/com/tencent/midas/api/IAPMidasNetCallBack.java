// Stand-in for the unserved Midas pay SDK (com.tencent.midas): only the members this app calls.
package com.tencent.midas.api;

public interface IAPMidasNetCallBack {
    void MidasNetError(String reqType, int errCode, String errMsg);

    void MidasNetFinish(String reqType, String result);

    void MidasNetStop(String reqType);
}
