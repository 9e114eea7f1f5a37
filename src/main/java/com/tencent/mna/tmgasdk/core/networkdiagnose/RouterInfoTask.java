/*
 * A Runnable that fetches router information for a Context on whatever thread runs it and keeps
 * the result. getRouterInfo can then be read afterwards.
 */
package com.tencent.mna.tmgasdk.core.networkdiagnose;

import android.content.Context;

import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.utils.network.RouterInfoHelper;

public class RouterInfoTask implements Runnable {

    private RouterInfoHelper.RouterInfo routerInfo;
    private Context context;

    public RouterInfoTask(Context context) {
        this.context = context;
    }

    /**
     * Before run has stored a result, or when the context was null or the fetch threw, this
     * returns a fresh RouterInfo built with -1 instead of null.
     */
    public RouterInfoHelper.RouterInfo getRouterInfo() {
        if (routerInfo == null) {
            return new RouterInfoHelper.RouterInfo(-1);
        }
        return routerInfo;
    }

    @Override
    public void run() {
        if (context == null) {
            return;
        }

        try {
            routerInfo = RouterInfoHelper.getRouterInfo(context);

            Logger2.info("GetRouterInfoTask, getRouterInfo:" + routerInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("GetRouterInfoTask, getRouterInfo exception:" + e.getMessage());
        }
    }
}
