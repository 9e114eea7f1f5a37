// Stand-in for the unserved Midas pay SDK (com.tencent.midas): only the members this app calls.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
