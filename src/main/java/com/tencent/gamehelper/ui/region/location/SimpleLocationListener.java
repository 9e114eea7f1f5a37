/*
 * Default listener: ignores success and, on failure, shows a toast with the error number and
 * reason.
 */
package com.tencent.gamehelper.ui.region.location;

import com.tencent.gamehelper.view.TGTToast;

public class SimpleLocationListener implements ILocationListener{

    @Override
    public void requestSuccess(double latitude, double longitude) {

    }

    @Override
    public void requestFailed(int errorNo, String reason) {

        TGTToast.showToast("定位失败(" + errorNo +")，原因：" + reason);
    }
}
