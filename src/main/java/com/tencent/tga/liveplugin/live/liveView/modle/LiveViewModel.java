/*
 * Drives the live view's startup request and a repeating hello request. If the presenter still has
 * a view and its version check passes, a config success posts COMM_INIT_SUCCESS and asks the
 * presenter for the user profile and channel info; a failure goes to the presenter's error UI
 * instead. In the hello loop, reqDelayedHello queues message 1, and each delivery sends one hello
 * and queues the next until the shared failure counter stops it.
 */
package com.tencent.tga.liveplugin.live.liveView.modle;

import android.os.Handler;

import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.base.mvp.BaseModelInter;
import com.tencent.tga.liveplugin.live.common.proxy.ProxyHolder;
import com.tencent.tga.liveplugin.live.liveView.presenter.LiveViewPresenter;
import com.tencent.tga.liveplugin.live.player.proxy.ConfigHolder;
import com.tencent.tga.liveplugin.networkutil.NetProxy;

import d.e.a.a;

public class LiveViewModel extends BaseModelInter {
    private static final String TAG = "LiveViewModle";
    public LiveViewPresenter presenter;
    /**
     * Delay in milliseconds between hello ticks. It is static, so every instance shares it, and a
     * hello response carrying hello_timespan overwrites it.
     */
    public static int reqHelloTime = 10000;
    /**
     * Counts hello failures since the last success; a success resets it to zero.
     */
    private int helloFailTimes = 0;

    public LiveViewModel(LiveViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected LiveViewPresenter getPresenter() {
        return presenter;
    }

    private int getHelloFaulTimes() {
        return helloFailTimes;
    }

    public void reqConfig() {
        if (getPresenter() == null || getPresenter().getView() == null)
            return;

        ConfigHolder.Companion.reqConfig(getPresenter().getView().getContext(), null, new HttpBaseUrlWithParameterProxy.Callback() {
            @Override
            public void onFail(int i) {
                a.b(TAG, "roominfo fail " + i);
                if(getPresenter()!=null) {
                    getPresenter().showErrorLiveUi();
                }
            }

            @Override
            public void onSuc(int i) {
                try {
                    a.b(TAG, "请求成功 reqUpdate Data  = " + i);
                    // A vanished presenter or view, or a failed version check, is routed to
                    // onFail(-1) so it ends on the same error path as a failed request.
                    if (getPresenter() == null || getPresenter().getView() == null) {
                        onFail(-1);
                        return;
                    } else {
                        if (!getPresenter().checkVersion()) {
                            onFail(-1);
                            return;
                        }
                    }

                    // Posted only after both checks pass, and before the profile and channel
                    // requests are made.
                    com.jeremyliao.liveeventbus.LiveEventBus.get("COMM_INIT_SUCCESS").post(1);

                    getPresenter().reqUserProfile();
                    getPresenter().reqChannelInfo();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        a.b(TAG, "end reqUpdate");
    }

    // Sends a hello request on each tick and reschedules itself until too many failures occur
    private Handler mHollerHandler = new Handler((msg) -> {
        reqHello();
        // Once the counter exceeds 3, meaning four failures with no success to reset it, the loop
        // stops; otherwise the next tick is queued with the current reqHelloTime.
        if (getHelloFaulTimes() > 3) {
            stopHello();
        } else {
            reqDelayedHello(reqHelloTime);
        }
        return false;
    });

    private void reqHello() {
        a.a(TAG, "reqHello onSuc reqHello");
        ProxyHolder.getInstance().helloProxy.postReq(new NetProxy.Callback() {
            @Override
            public void onSuc(int i) {
                a.a(TAG, "reqHello onSuc " + i);
                // The delay is replaced only when every link down to hello_timespan is non-null;
                // otherwise the previous value stays.
                if (ProxyHolder.getInstance().helloProxyParam != null
                        && ProxyHolder.getInstance().helloProxyParam.helloRsp != null
                        && ProxyHolder.getInstance().helloProxyParam.helloRsp.hello_timespan != null) {
                    reqHelloTime = ProxyHolder.getInstance().helloProxyParam.helloRsp.hello_timespan;
                }

                helloFailTimes = 0;
            }

            @Override
            public void onFail(int i) {
                a.a(TAG, "reqHello失败 " + i);
                // Each failure raises the counter that the handler checks before it queues the
                // next tick.
                helloFailTimes++;
            }
        }, ProxyHolder.getInstance().helloProxyParam);
    }

    public void reqDelayedHello(int time) {
        // A pending message 1 is dropped first, so one hello loop runs at a time.
        mHollerHandler.removeMessages(1);
        // Message 1 is the only message this handler uses, and delivering it runs one hello tick.
        mHollerHandler.sendEmptyMessageDelayed(1, time);
    }

    /**
     * Only the queued tick is cancelled; reqDelayedHello must be called again to restart the loop.
     */
    public void stopHello() {
        if (mHollerHandler != null) {
            mHollerHandler.removeMessages(1);
        }
    }

}
