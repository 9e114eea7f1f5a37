/*
 * Runs a repeating hello request on a Handler. reqDelayedHello queues message 1, and each time it
 * fires one hello is sent through ProxyHolder's helloProxy and the next is queued after
 * reqHelloTime. Replies arrive later: a success resets the failure count and may take the server's
 * hello_timespan as the interval, while a failure raises the count. The loop ends once more than
 * three failures are counted, or when stopHello removes the pending message.
 */
package com.tencent.tga.liveplugin.live.container.livebottom;

import android.os.Handler;

import com.tencent.tga.liveplugin.live.common.proxy.ProxyHolder;
import com.tencent.tga.liveplugin.networkutil.NetProxy;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

public class HelloHandler {
    public static final String TAG = "HelloHandler";
    /**
     * Interval in milliseconds, 10000 by default. It is static, so a server-sent hello_timespan
     * applies to every instance.
     */
    public static int reqHelloTime = 10 * 1000;
    private int helloFailTimes = 0;

    private int getHelloFailTimes() {
        return helloFailTimes;
    }


    private void reqHello() {
        AppLogUtil.log(TAG, "reqHello onSuc reqHello");
        ProxyHolder.getInstance().helloProxy.postReq(new NetProxy.Callback() {
            @Override
            public void onFail(int retCode) {
                AppLogUtil.log(TAG, "reqHello失败 " + retCode);
                helloFailTimes++;
            }

            @Override
            public void onSuc(int retCode) {
                AppLogUtil.log(TAG, "reqHello onSuc " + retCode);
                if (( ProxyHolder.getInstance().helloProxyParam != null
                        && ProxyHolder.getInstance().helloProxyParam.helloRsp!=null) && ProxyHolder.getInstance().helloProxyParam.helloRsp.hello_timespan != null) {
                    reqHelloTime = ProxyHolder.getInstance().helloProxyParam.helloRsp.hello_timespan;
                }
                helloFailTimes = 0;
            }
        }, ProxyHolder.getInstance().helloProxyParam);
    }

    /**
     * A pending message 1 is dropped first, so calling it while a loop is pending keeps one loop.
     */
    public void reqDelayedHello(int time) {
        mHollerHandler.removeMessages(1);
        mHollerHandler.sendEmptyMessageDelayed(1, time);
    }

    public void stopHello() {
        if (mHollerHandler != null) {
            mHollerHandler.removeMessages(1);
        }
    }

    private Handler mHollerHandler = new Handler(msg -> {
        reqHello();
        // The count is read right after sending, before that reply arrives. With four failures
        // counted, this tick still sends a request and then queues no more.
        if (getHelloFailTimes() > 3) {
            stopHello();
        } else {
            reqDelayedHello(reqHelloTime);
        }
        return false;
    });
}
