/*
 * Receives room broadcasts from the NetBroadHandeler singleton and turns them into UI effects.
 * Chat and operation messages become ChatMsgEntity objects published through NotificationCenter as
 * LiveEvent.SendChatMsg. Online-count notices update the LiveView controller, and the network
 * listener opens a fresh MinaConnectControl connection. registerBroadcast installs the three
 * listener fields and unRegisterBroadcast clears them, so the two calls are meant to pair. Chat
 * payloads are buffered in a bounded queue and drained on a single worker thread, with a delay
 * between messages that shrinks as the backlog grows.
 */
package com.tencent.tga.liveplugin.live.common.broadcast.manager;

import android.text.TextUtils;

import com.tencent.tga.liveplugin.base.util.AppLog;
import com.tencent.protocol.tga.OperationMsg.OperationMsg;
import com.tencent.protocol.tga.chatMsg.ChatMsg;
import com.tencent.protocol.tga.expressmsg.BusinessType;
import com.tencent.protocol.tga.room_usernum_notify.RoomUsernumNotify;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.util.WireHelper;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity;
import com.tencent.tga.liveplugin.live.common.broadcast.MsgBroadListener;
import com.tencent.tga.liveplugin.live.common.broadcast.NetBroadListener;
import com.tencent.tga.liveplugin.live.common.broadcast.OnlineBroadListener;
import com.tencent.tga.liveplugin.live.common.util.LimitQueue;
import com.tencent.tga.liveplugin.live.liveView.LiveView;
import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;
import com.tencent.tga.liveplugin.networkutil.PBDataUtils;
import com.tencent.tga.liveplugin.networkutil.Sessions;
import com.tencent.tga.liveplugin.networkutil.broadcast.NetBroadHandeler;
import com.tencent.tga.liveplugin.networkutil.netproxy.MinaConnectControl;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayBroadcastMananger {

    private static final String TAG="PlayBroadcastMananger";

    private LiveView mLiveView;
    /**
     * Raw chat payloads waiting for the worker, with capacity 50. proMsg adds to it from the
     * caller's thread while the worker removes from it, and its current size sets the per-message
     * delay.
     */
    public LimitQueue<byte[]> msg=new LimitQueue<>(50);

    /**
     * The view supplies the Context for reconnecting and the controller that receives the online
     * count.
     */
    public PlayBroadcastMananger(LiveView liveView){
        this.mLiveView=liveView;
    }

    public void registerBroadcast(){
        // The listener fields are field initialisers, so they already exist when this runs after
        // construction.
        NetBroadHandeler.getInstance().setmMsgBroadListener(mMsgBroadListener);
        NetBroadHandeler.getInstance().setmOnlineBroadListener(mOnlineBroadListener);
        NetBroadHandeler.getInstance().setmNetBroadListener(mNetBroadListener);
    }

    public void unRegisterBroadcast(){
        // Passing null detaches this manager so the handler no longer calls back into it or its
        // LiveView.
        NetBroadHandeler.getInstance().setmMsgBroadListener(null);
        NetBroadHandeler.getInstance().setmOnlineBroadListener(null);
        NetBroadHandeler.getInstance().setmNetBroadListener(null);
    }


    private NetBroadListener mNetBroadListener=new NetBroadListener() {

        @Override
        public void onMsg(byte[] data) {
            // The payload is ignored; each callback builds a new MinaConnectControl from the
            // view's context and connects. Throwable is caught so a failed reconnect does not
            // propagate back into the handler.
            try {
                AppLog.log(TAG,"NetBroadHandeler.getInstance().addBroadcast() 重连");
                MinaConnectControl minaConnectControl=new MinaConnectControl(mLiveView.getContext());
                minaConnectControl.connect();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

    /*
        运营消息处理
     */
    public void proOperationMsg(byte[] data){
        try{
            // Messages whose msg_type is absent are dropped without publishing anything.
            OperationMsg operationMsg = WireHelper.wire().parseFrom(data, OperationMsg.class);
            if (operationMsg.msg_type!=null){
                ChatMsgEntity entry= new ChatMsgEntity();
                entry.name= PBDataUtils.byteString2String(operationMsg.nick);
                entry.text=PBDataUtils.byteString2String(operationMsg.text_msg);
                entry.isSel=false;
                entry.textColor=PBDataUtils.byteString2String(operationMsg.color);
                entry.fullScreenColor = PBDataUtils.byteString2String(operationMsg.full_srceen_color);
                entry.msgType = BusinessType.BUSINESS_TYPE_ROOM_OPERATION_MSG.getValue();
                entry.subType = operationMsg.msg_type;
                entry.faceUrl = PBDataUtils.byteString2String(operationMsg.face_url);
                entry.baseplate_start = PBDataUtils.byteString2String(operationMsg.baseplate_start);
                entry.baseplate_end = PBDataUtils.byteString2String(operationMsg.baseplate_end);
                // show_type is copied only when present; otherwise the entry keeps its own
                // default.
                if (operationMsg.show_type!=null){
                    entry.showType=operationMsg.show_type;
                }
                NotificationCenter.defaultCenter().publish(new LiveEvent.SendChatMsg(entry));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scratch fields written only by the pool's single worker thread and reused for every message.
     */
    private ChatMsg chatMsg;
    private byte[] types;
    private int time=200;
    /**
     * One thread and a one-slot queue with DiscardOldestPolicy. If a task is running and another
     * is waiting, a new submission evicts the waiting one. No payloads are lost this way because
     * every task drains the shared queue, not just its own message. The 1-second keep-alive only
     * affects threads beyond the core size, and there are none here.
     */
    public ThreadPoolExecutor threadPool=new ThreadPoolExecutor(1,1,
            1, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(1),new ThreadPoolExecutor.DiscardOldestPolicy());
    /*
        弹幕消息处理
     */
    public void proMsg(byte[] bytes) {
        // The payload is queued before the task is submitted, so whichever task runs next finds
        // it.
        msg.offer(bytes);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The size is read before polling, so it counts the message about to be taken.
                    while (msg.size()>0) {
                        // the fuller the queue, the shorter the delay between messages
                        time=201-msg.size()*4;
                        types=msg.poll();
                        if (types == null)
                            continue;
                        // With 10 queued, time is 201-40=161 ms; with 49 queued it is 5 ms; with
                        // 50 queued it is 1, so no sleep happens.
                        if (time>4)
                        Thread.sleep(time);
                        chatMsg = WireHelper.wire().parseFrom(types, ChatMsg.class);
                        // Chat without a uid, or from the current session's own uid (session bytes
                        // decoded as UTF-8), is skipped.
                        if (chatMsg.uid==null||PBDataUtils.byteString2String(chatMsg.uid).equals(new String(Sessions.globalSession().getUid(),"utf-8")))
                            continue;
                        ChatMsgEntity entry = new ChatMsgEntity();
                        entry.textColor = PBDataUtils.byteString2String(chatMsg.color);
                        entry.vipLevel = PBDataUtils.byteString2String(chatMsg.vip_level);
                        entry.roomId = PBDataUtils.byteString2String(chatMsg.room_id);
                        entry.name = PBDataUtils.byteString2String(chatMsg.nick);
                        entry.text = PBDataUtils.byteString2String(chatMsg.text_msg);
                        entry.isSel = false;
                        entry.msgType = BusinessType.BUSINESS_TYPE_ROOM_CHAT_NOTIFY.getValue();
                        entry.uid = PBDataUtils.byteString2String(chatMsg.game_uid);
                        entry.badgeId = PBDataUtils.byteString2String(chatMsg.badge_id);
                        // A missing robot flag becomes 0.
                        entry.robot = chatMsg.robot == null ? 0 : chatMsg.robot;
                        entry.medal_id = PBDataUtils.byteString2String(chatMsg.medal_id);
                        entry.team_medal_id = PBDataUtils.byteString2String(chatMsg.team_medal_id);
                        entry.team_medal_level = PBDataUtils.byteString2String(chatMsg.team_medal_level);
                        NotificationCenter.defaultCenter().publish(new LiveEvent.SendChatMsg(entry));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }



            }
        });

    }

    private MsgBroadListener mMsgBroadListener=new MsgBroadListener() {
        @Override
        public void onMsg(final byte[] data, int business_type) {
            try {
                // Business types other than chat and operation are ignored.
                if (business_type == BusinessType.BUSINESS_TYPE_ROOM_CHAT_NOTIFY.getValue()){
                    proMsg(data);
                }else if (business_type == BusinessType.BUSINESS_TYPE_ROOM_OPERATION_MSG.getValue()){
                    proOperationMsg(data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    private OnlineBroadListener mOnlineBroadListener=new OnlineBroadListener() {
        @Override
        public void onMsg(byte[] data) {
            try {
                RoomUsernumNotify roomUsernumNotify=WireHelper.wire().parseFrom(data, RoomUsernumNotify.class);
                // The count is applied only when a current room id is set and equals the notice's
                // room id, so notices for other rooms are ignored.
                if (roomUsernumNotify!=null&& !TextUtils.isEmpty(RoomInfo.getInstanc().roomId)&&RoomInfo.getInstanc().roomId.equals(PBDataUtils.byteString2String(roomUsernumNotify.roomid))){
                    mLiveView.mController.setmOnlineNum(roomUsernumNotify.user_num);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
