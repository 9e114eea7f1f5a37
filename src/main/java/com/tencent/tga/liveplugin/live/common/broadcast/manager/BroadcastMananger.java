/*
 * Bridges system connectivity broadcasts and in-app NotificationCenter events to the live room's
 * views. The constructor snapshots the current network status. registerBroadcast then subscribes
 * the handlers and registers a receiver that turns connectivity broadcasts into NetWorkStateChange
 * events, dropping repeats. Those events and engine events drive the play view through
 * PlayViewEvent and play(), while chat, send and hotword events go to the chat view, controller or
 * player danmaku. The LiveView is held weakly, so each handler re-checks it, and some fall back to
 * LiveEventBus when it is gone.
 */
package com.tencent.tga.liveplugin.live.common.broadcast.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.tga.liveplugin.base.util.AppLog;
import com.tencent.protocol.tga.expressmsg.BusinessType;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.notification.Subscriber;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.LiveEvent.LocalChatMsg;
import com.tencent.tga.liveplugin.live.LiveEvent.NetWorkStateChange;
import com.tencent.tga.liveplugin.live.LiveEvent.NetworkEngineUsable;
import com.tencent.tga.liveplugin.live.LiveEvent.SendChatMsg;
import com.tencent.tga.liveplugin.live.LiveEvent.openHotword;
import com.tencent.tga.liveplugin.live.bottom.chat.ChatUitl;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity;
import com.tencent.tga.liveplugin.live.common.util.Cxt;
import com.tencent.tga.liveplugin.live.common.util.PlayerConfig;
import com.tencent.tga.liveplugin.live.liveView.LiveView;
import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent;
import com.tencent.tga.liveplugin.networkutil.NetUtils;
import com.tencent.tga.liveplugin.networkutil.SPUtils;

import java.lang.ref.WeakReference;

public class BroadcastMananger {
    private static final String TAG = "BroadcastMananger";
    /**
     * Weak, so this manager doesn't keep the view reachable; every use must check get() for null
     * first.
     */
    public WeakReference<LiveView> mLiveView;
    /**
     * The view's context, or the app context when built without a view; used for status checks and
     * receiver registration.
     */
    public Context mContext;
    /**
     * Window in milliseconds in which a broadcast with an unchanged status counts as a repeat.
     */
    private long mPeriod = 2 * 1000;
    /**
     * Time and status of the previous connectivity broadcast. Because the time starts at 0, the
     * first broadcast always passes the time check, whatever its status.
     */
    private long lastBroadCastTime = 0;
    private int lastBroadCastNetState = -1;

    public BroadcastMananger(LiveView liveView) {
        mLiveView = new WeakReference<LiveView>(liveView);
        mContext = liveView != null ? liveView.getContext() : Cxt.INSTANCE.getAppContext();

        lastBroadCastNetState = NetUtils.NetWorkStatus(mContext);
    }

    /**
     * Only the connectivity branch does work; any exception, such as a null action, is logged and
     * swallowed.
     */
    private BroadcastReceiver mNetStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(
                        ConnectivityManager.CONNECTIVITY_ACTION)) {
                    int state = NetUtils.NetWorkStatus(context);
                    AppLog.log(TAG, "mNetStateChangeReceiver---" + state);
                    // Both previous values are read before being overwritten, and they are
                    // overwritten even for a suppressed repeat, so the window slides: same-status
                    // broadcasts arriving every 1.5 s keep being dropped.
                    long lastTime = lastBroadCastTime;
                    int lastState = lastBroadCastNetState;
                    lastBroadCastTime = System.currentTimeMillis();
                    lastBroadCastNetState = state;
                    // Example with mPeriod 2000: status 2 at t=10000, then status 2 at t=11500
                    // gives 1500 < 2000, so it is logged as a repeat; status 3 at t=11500, or
                    // status 2 at t=12000, is published.
                    if (lastState != state || System.currentTimeMillis() - lastTime >= mPeriod) {
                        NotificationCenter.defaultCenter().publish(new LiveEvent.NetWorkStateChange(state));
                    } else {
                        AppLog.log(TAG, "重复的广播  state = " + state);
                    }

                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    // 关屏广播
                    AppLog.log(TAG, "mNetStateChangeReceiver---" + "screen off");
                } else {
                    AppLog.log(TAG, "other system broadcast");
                }
            } catch (Exception e) {
                AppLog.log(TAG, "handle broadcast exception " + e.getMessage());
            }

        }
    };
    /**
     * On engine state 0 it requests config through the view's presenter model and runs
     * kingCardState; any other state shows mobile UI 1 when the current status is 3, and mobile UI
     * 4 otherwise.
     */
    private Subscriber<LiveEvent.NetworkEngineUsable> mNetworkEngineUsableSubscriber = new Subscriber<LiveEvent.NetworkEngineUsable>() {
        @Override
        public void onEvent(NetworkEngineUsable startLive) {
            if (mLiveView == null || mLiveView.get() == null) {
                return;
            }
            AppLog.log(TAG, "mNetworkEngineUsableSubscriber " + startLive.state);
            if (startLive.state == 0) {
                mLiveView.get().getPresenter().getModel().reqConfig();
                kingCardState();
            } else {
                int state = NetUtils.NetWorkStatus(mContext);
                if (state == 3) {
                    PlayViewEvent.Companion.showMobileUi(1);
                } else {
                    PlayViewEvent.Companion.showMobileUi(4);
                }
            }
        }
    };
    /**
     * Returns early when the view is gone, the app is in the background, or the video player
     * reports stopped, so a status change does not resume a stopped player.
     */
    private Subscriber<LiveEvent.NetWorkStateChange> mNetWorkStateChangeSubscriber = new Subscriber<LiveEvent.NetWorkStateChange>() {
        @Override
        public void onEvent(NetWorkStateChange startLive) {
            if (mLiveView == null || mLiveView.get() == null) {
                return;
            }
            AppLog.log(TAG, "event.state-->" + startLive.state);
            if (NetUtils.isBackground(mContext)) {
                return;
            }
            if (mLiveView.get().mPlayView != null && mLiveView.get().mPlayView.getPresenter() != null
                    && mLiveView.get().mPlayView.getPresenter().mVideoPlayView != null && mLiveView.get().mPlayView.getPresenter().mVideoPlayView.isStop()) {
                return;
            }
            // Status 1 without PlayerConfig.isPlayOnMobileNet stops play and shows mobile UI 2.
            // Status 2, or status 1 with it allowed, starts the player and hides loading. Status 3
            // stops play and shows mobile UI 1. Any other status changes nothing here.
            if (mLiveView.get().mPlayView == null) {
                AppLog.log(TAG, "play view not created, state-->" + startLive.state);
            } else if (startLive.state == 1 && !PlayerConfig.isPlayOnMobileNet) {
                PlayViewEvent.Companion.showMobileUi(2);
                mLiveView.get().mPlayView.stopPlay();
            } else if (startLive.state == 2 || (startLive.state == 1 && PlayerConfig.isPlayOnMobileNet)) {
                PlayViewEvent.Companion.playerStart(false);
                mLiveView.get().mPlayView.dissmissLoading();
            } else if (startLive.state == 3) {
                mLiveView.get().mPlayView.stopPlay();
                PlayViewEvent.Companion.showMobileUi(1);
            }
            // Runs after every branch, including a missing play view, and re-reads the current
            // status rather than using the event's.
            kingCardState();
        }
    };

    /**
     * Passes an outgoing message to both the chat view and the input controller, each only if it
     * exists.
     */
    private Subscriber<LiveEvent.SendMsg> mSendMsgSubscriber = new Subscriber<LiveEvent.SendMsg>() {
        @Override
        public void onEvent(LiveEvent.SendMsg entity) {
            if (mLiveView == null || mLiveView.get() == null) {
                // Without a live view the room is LiveFragment's, whose bottom container takes it.
                LiveEventBus.get("").post(entity);
                return;
            }
            if (mLiveView.get().mChatView != null)
                mLiveView.get().mChatView.handleSendMsg(entity);
            if (mLiveView.get().mController != null)
                mLiveView.get().mController.setmEditText(entity);
        }
    };

    private Subscriber<LiveEvent.openHotword> mHotwordubscriber = new Subscriber<openHotword>() {
        @Override
        public void onEvent(openHotword startLive) {
            if (mLiveView == null || mLiveView.get() == null) {
                return;
            }
            AppLog.log(TAG, "receive open hotword event");
            mLiveView.get().mController.showHotPopWindow();
        }
    };

    /**
     * Accepts only entities with non-blank text, replaces a null or empty name with an empty
     * string, then hands them to addMsg.
     */
    private Subscriber<LiveEvent.SendChatMsg> mSendChatMsg = msg -> {
        if (msg != null) {
            if (msg.entity != null && !TextUtils.isEmpty(msg.entity.text.trim())) {
                if (TextUtils.isEmpty(msg.entity.name))
                    msg.entity.name = "";
                addMsg(msg.entity);
            }
        }
    };
    /**
     * Local lines go to the chat list only while chat is open; the danmaku copy goes to the player
     * only in fullscreen with danmaku open.
     */
    private Subscriber<LocalChatMsg> mChatMsgSubscriber = new Subscriber<LocalChatMsg>() {
        @Override
        public void onEvent(LocalChatMsg localchatmsg) {
            if (mLiveView == null || mLiveView.get() == null) {
                // Without a view, only the chat-list part is forwarded, under the same chat-open
                // rule; the danmaku copy is dropped.
                if (localchatmsg.content != null && RoomInfo.getInstanc().isChatOpen()) {
                    LiveEventBus.get("").post(localchatmsg);
                }
                return;
            }
            // Exceptions from the view calls are printed and dropped, so a message that fails here
            // is lost.
            try {
                if (localchatmsg.content != null && RoomInfo.getInstanc().isChatOpen()) {
                    mLiveView.get().mChatView.addChatMsg(localchatmsg.content);
                }
                if (PlayView.isFullscreen() && localchatmsg.danmContent != null && RoomInfo.getInstanc().isDanmuOpen()) {
                    mLiveView.get().mPlayView.addMsg(localchatmsg.danmContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Subscribes the five view handlers, stamps netbroadcastperiod with the current time,
     * registers the receiver, then subscribes SendChatMsg. One try covers every step, so if
     * registerReceiver throws, SendChatMsg is never subscribed.
     */
    public void registerBroadcast() {
        try {
            AppLog.log(TAG, "registerBroadcast  start");
            NotificationCenter.defaultCenter().subscriber(NetworkEngineUsable.class, mNetworkEngineUsableSubscriber);
            NotificationCenter.defaultCenter().subscriber(NetWorkStateChange.class, mNetWorkStateChangeSubscriber);
            NotificationCenter.defaultCenter().subscriber(LiveEvent.SendMsg.class, mSendMsgSubscriber);
            NotificationCenter.defaultCenter().subscriber(openHotword.class, mHotwordubscriber);
            NotificationCenter.defaultCenter().subscriber(LocalChatMsg.class, mChatMsgSubscriber);

            SPUtils.SPSaveLong(mContext, SPUtils.netbroadcastperiod, System.currentTimeMillis());
            IntentFilter mNetworkStateIntentFilter = new IntentFilter();
            mNetworkStateIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetStateChangeReceiver, mNetworkStateIntentFilter);
            NotificationCenter.defaultCenter().subscriber(SendChatMsg.class, mSendChatMsg);
            AppLog.log(TAG, "registerBroadcast  end");
        } catch (Exception e) {
            AppLog.log(TAG, "registerBroadcast failed");
        }
    }

    /**
     * Nulls the field after unregistering, so a repeated call skips the platform call;
     * unregisterReceiver throws IllegalArgumentException for an unregistered receiver, and that is
     * caught here.
     */
    public void unRegisterBroadcast() {
        try {
            if (mNetStateChangeReceiver != null && mContext != null) {
                mContext.unregisterReceiver(mNetStateChangeReceiver);
                mNetStateChangeReceiver = null;
            }
        } catch (Throwable e) {
            AppLog.log(TAG, "unRegisterBroadcast failed");
        }
    }


    /**
     * Clears PlayerConfig.isKingCard whenever the current status is not 1. At status 1 it calls
     * play(1), which stops play and shows mobile UI 2 only when mobile-network play is off;
     * otherwise it does nothing.
     */
    private void kingCardState() {
        try {
            int state = NetUtils.NetWorkStatus(mContext);
            if (state != 1) {
                PlayerConfig.isKingCard = false;
                return;
            }
            play(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param state 1 --移动网络判断  2 ---播放 3--- 停止播放 4 ---重新播放
     */
    public void play(final int state) {
        // Checked again inside the posted runnable, because the view can be released between
        // posting and running.
        if (mLiveView == null || mLiveView.get() == null || mLiveView.get().mPlayView == null)
            return;
        mLiveView.get().mPlayView.post(() -> {
            if (mLiveView == null || mLiveView.get() == null || mLiveView.get().mPlayView == null)
                return;
            if (state == 1 && !PlayerConfig.isPlayOnMobileNet) {
                PlayViewEvent.Companion.showMobileUi(2);
                mLiveView.get().mPlayView.stopPlay();
            } else if (state == 2) {
                mLiveView.get().mPlayView.getPresenter().play(RoomInfo.getInstanc().vid);
                mLiveView.get().mPlayView.dissmissLoading();
            } else if (state == 3) {
                mLiveView.get().mPlayView.stopPlay();
                PlayViewEvent.Companion.showMobileUi(1);
            } else if (state == 4) {
                mLiveView.get().mPlayView.getPresenter().play(RoomInfo.getInstanc().vid);
                mLiveView.get().mPlayView.showMobileUi(5);
                AppLog.log(TAG, "state==" + state);
            }
        });
    }

    /**
     * Sends one chat entity to the player as danmaku and, depending on message type, to the chat
     * list through ChatUitl.
     */
    public void addMsg(ChatMsgEntity entity) {
        // Without a live view (LiveFragment's room) the line goes to the chat list only.
        Context context = mLiveView.get() != null ? mLiveView.get().getContext() : mContext;
        // The danmaku copy is added before any filtering, so a message rejected below can still
        // appear on screen.
        if (mLiveView.get() != null && PlayView.isFullscreen() && RoomInfo.getInstanc().isDanmuOpen())
            mLiveView.get().mPlayView.addMsg(entity);
        // Room chat from non-robot senders (robot != 1) is listed if it has no roomId or its
        // roomId equals the current room; for example, roomId 123 while in room 456 is left out of
        // the list.
        if (entity.msgType == BusinessType.BUSINESS_TYPE_ROOM_CHAT_NOTIFY.getValue() && 1 != entity.robot) {
            if (!TextUtils.isEmpty(entity.roomId)) {
                if (TextUtils.equals(RoomInfo.getInstanc().roomId, entity.roomId)) {
                    ChatUitl.mInstance.getMsg(entity, context, false);
                }
            } else {
                ChatUitl.mInstance.getMsg(entity, context, false);
            }
        } else if (entity.msgType == BusinessType.BUSINESS_TYPE_ROOM_OPERATION_MSG.getValue()) {
            AppLog.log(TAG, "entity.subType" + entity.subType + " entity.showType " + entity.showType);
            ChatUitl.mInstance.getMsg(entity, context, false);
        }
    }
}
