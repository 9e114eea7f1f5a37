/*
 * Drives the live room's network steps for its presenter. reqRoomInfo fetches the room
 * configuration; on success with a passing version check, it updates the view and enters the room.
 * A successful room entry starts a repeating heartbeat, run by a Handler that sends a request and
 * then reschedules itself at the server-given interval, or stops after too many failures in a row.
 * A failed room-info request shows a mobile-network UI chosen by the network status. Presenter and
 * view are checked for null again inside each callback, since those run later than the request.
 */
package com.tencent.tga.liveplugin.live.liveView.modle;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.c.a.a_2;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.base.mvp.BaseModelInter;
import com.tencent.tga.liveplugin.live.common.proxy.ProxyHolder;
import com.tencent.tga.liveplugin.live.liveView.LiveView;
import com.tencent.tga.liveplugin.live.liveView.presenter.LiveViewPresenter;
import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent;
import com.tencent.tga.liveplugin.live.player.proxy.RoomInfoHolder;
import com.tencent.tga.liveplugin.networkutil.NetProxy;
import com.tencent.tga.liveplugin.networkutil.NetUtils;

public class LiveViewModle extends BaseModelInter {
    private static final String TAG = "LiveViewModle";


    /**
     * Heartbeat interval in milliseconds, 10 s by default. The field is static, so a server value
     * received by any instance changes the scheduling for all instances.
     */
    public static int reqHelloTime = 10 * 1000;

    /**
     * Counts heartbeat failures in a row; any successful reply resets it to 0.
     */
    private int helloFailTimes = 0;//请求失败的次数

    private int getHelloFaulTimes() {
        return helloFailTimes;
    }

    public LiveViewPresenter presenter;
    private boolean isSendNotify=false;
    @Override
    protected LiveViewPresenter getPresenter() {
        return presenter;
    }

    public LiveViewModle(LiveViewPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 定时发送心跳请求，失败超过3次后停止
     * */
    private Handler mHollerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The request is asynchronous, so the failure count checked next reflects earlier
            // heartbeats, not this one.
            reqHello();
            // Stops once the count exceeds 3, that is, after the fourth failure in a row has been
            // recorded. Otherwise it reschedules, so the loop runs until stopHello is called or
            // failures pile up.
            if (getHelloFaulTimes() > 3) {
                stopHello();
            } else {
                reqDelayedHello(reqHelloTime);
            }
            return false;
        }
    });

    /**
     * Removing any pending message 1 before posting keeps at most one heartbeat queued. Repeated
     * calls, such as the one from enterRoom, restart the timer rather than starting parallel
     * loops.
     */
    public void reqDelayedHello(int time) {
        mHollerHandler.removeMessages(1);
        if (mHollerHandler.sendEmptyMessageDelayed(1, time)){

        }
    }

    private void reqHello() {
        a_2.b(TAG, "reqHello onSuc reqHello");
        ProxyHolder.getInstance().helloProxy.postReq(new NetProxy.Callback() {
            @Override
            public void onSuc(int requestId) {
                a_2.b(TAG, "reqHello onSuc " + requestId);
                // Adopts the server's hello_timespan as the interval when the reply carries one;
                // it takes effect at the next reschedule.
                if (ProxyHolder.getInstance().helloProxyParam != null && ProxyHolder.getInstance().helloProxyParam.helloRsp != null
                        && ProxyHolder.getInstance().helloProxyParam.helloRsp.hello_timespan != null) {
                    reqHelloTime = ProxyHolder.getInstance().helloProxyParam.helloRsp.hello_timespan;
                }
                helloFailTimes = 0;
            }

            @Override
            public void onFail(int requestId) {
                a_2.b(TAG, "reqHello失败 " + requestId);
                helloFailTimes++;
            }
        }, ProxyHolder.getInstance().helloProxyParam);
    }

    /**
     * Cancels only the queued heartbeat; a request already in flight still completes and updates
     * the counters.
     */
    public void stopHello() {
        if (mHollerHandler != null) {
            mHollerHandler.removeMessages(1);
        }
    }

    public  void reqRoomInfo(){
        if(getPresenter()==null||getPresenter().getView()==null){
            return;
        }
        // Results arrive through this callback later; the log after this call runs right after
        // posting, before any result.
        RoomInfoHolder.Companion.reqRoomInfoConfig(getPresenter().getView().getContext(), new HttpBaseUrlWithParameterProxy.Callback() {
            @Override
            public void onSuc(int requestId) {
                try {
                    a_2.a(TAG,"请求成功 reqUpdate Data  = "+requestId);
                    // A failed version check is handled like a failed request: it goes to
                    // onFail(-1), which shows the error UI.
                    if(getPresenter()!=null&&getPresenter().getView()!=null&&getPresenter().checkVersion()) {
                        getPresenter().getView().updateRoomInfo(com.tencent.tga.liveplugin.live.room.RoomInfoManager.INSTANCE.getCurrentRoomInfo());
                        initRoomInfo();
                    }else{
                        onFail(-1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(int requestId) {
                a_2.a(TAG,"roominfo fail "+requestId);
                if(getPresenter()==null||getPresenter().getView()==null){
                return;
                }
                if(getPresenter().getView().mPlayView==null||getPresenter().getView().mPlayView==null){
                    return;
                }
                // Picks UI code 1 when NetWorkStatus returns 3, and code 4 for any other status.
                if(NetUtils.NetWorkStatus(getPresenter().getView().mPlayView.getContext())==3){
                    PlayViewEvent.Companion.showMobileUi(1);
                }else{
                    PlayViewEvent.Companion.showMobileUi(4);
                }
            }
        });
        a_2.a(TAG,"end reqUpdate");

    }

    private void initRoomInfo() {
        enterRoom();
    }

    public void enterRoom() {
        a_2.a("tgaTV", "enter room  roomId = " + RoomInfo.getInstanc().roomId);
        // Without a room id nothing is sent, so the heartbeat never starts.
        if(TextUtils.isEmpty(RoomInfo.getInstanc().roomId)){
            return;
        }
        a_2.a(TAG,"enter room ");
        ProxyHolder.getInstance().roomEnterProxy.postReq(new NetProxy.Callback() {
            @Override
            public void onSuc(int requestId) {
                a_2.a(TAG,"进入房间成功 "+ RoomInfo.getInstanc().roomId);
                if (getPresenter() != null&&getPresenter().getView() != null) {
                    getPresenter().getView().mChatView.addSysNotice(RoomInfo.getInstanc().room_tips);
                    // The heartbeat starts at once, with delay 0, and only after a successful room
                    // entry.
                    reqDelayedHello(0);
                    isSendNotify=true;
                }
            }

            @Override
            public void onFail(int requestId) {
                a_2.b(TAG,"进入房间失败 " + requestId);
            }
        }, ProxyHolder.getInstance().roomEnterProxyParam);
    }

}
