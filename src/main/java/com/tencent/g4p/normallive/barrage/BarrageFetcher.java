/*
 * Streams live barrage messages for one room over a WebSocket. startFetch first asks for a token
 * through the net scene queue. On success, connect opens the socket with this object as listener,
 * onConnected sends a subscribe frame, and the subscribe acknowledgement starts a timer that sends
 * a heartbeat every 10 seconds. Outgoing frames carry an 18-byte big-endian header (total length,
 * header length, a short, op code, sequence, two shorts) followed by a Jce-encoded body, and
 * incoming frames are read with the same layout. The lock guards the socket client, the timer and
 * the sequence updates made while sending.
 */
package com.tencent.g4p.normallive.barrage;

import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceInputStream;
import com.tencent.common.log.TLog;
import com.tencent.g4p.normallive.barrage.jce.BarrageItem;
import com.tencent.g4p.normallive.barrage.jce.WsEventData;
import com.tencent.g4p.normallive.barrage.jce.WsOPHeartBeat;
import com.tencent.g4p.normallive.barrage.jce.WsOPHeartbeatAck;
import com.tencent.g4p.normallive.barrage.jce.WsOPSubscribe;
import com.tencent.g4p.normallive.barrage.socket.SocketListener;
import com.tencent.g4p.normallive.barrage.socket.WebSocketClient;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.WebSocketToken;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okio.ByteString;

import org.json.JSONObject;

public class BarrageFetcher implements SocketListener {
    /**
     * Suffixed in the constructor with the room, anchor and channel ids so that log lines from
     * several fetchers can be told apart.
     */
    private String logTag = this.getClass().getSimpleName();
    private long roomId;
    private String anchorId;
    private String channelId;
    /**
     * Volatile because stopFetch writes it on the caller's thread while HeartbeatTask.run reads it
     * on the Timer thread.
     */
    private volatile boolean stopped;
    private WebSocketClient socketClient;
    private FetchCallback callback;
    /**
     * Stamped into bytes 10-14 of each outgoing frame; it rises only after a send succeeds and is
     * reset to 0 on each new connection.
     */
    private int sequence;
    /**
     * Null until the first subscribe ack, and null again after stopFetch.
     */
    private Timer heartbeatTimer;
    private String selfUserId;
    /**
     * Set by connect and reused for the subscribe frame and for every heartbeat.
     */
    private String token;
    private final Object lock;
    /**
     * Runs on the Timer thread; once stopped is seen it cancels itself instead of sending, so a
     * run that is already queued when stopFetch is called sends nothing.
     */
    public class HeartbeatTask extends TimerTask {
        @Override
        public void run () {
            if (stopped){
                this.cancel();
            } else {
                sendHeartBeat(token);
            }
        }
    }

    public BarrageFetcher(long roomId, String anchorId, String channelId) {
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.channelId = channelId;
        stopped = false;
        socketClient = new WebSocketClient();
        sequence = 0;
        // Compared as a string with each barrage item's userId to set the isSelf flag.
        selfUserId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
        logTag = logTag + "_" + roomId + "_" + anchorId + "_" + this.channelId;
        lock = new Object();
    }

    public void setCallback(FetchCallback callback){
        this.callback = callback;
    }

    public void startFetch() {
        // The token request uses request type 1 and the room, anchor and channel ids; the socket
        // is opened only from its callback.
        WebSocketToken tokenScene = new WebSocketToken(getRequestType(), roomId, anchorId, channelId);
        tokenScene.setCallback(new NetEndListener() {
            @Override
            public void onNetEnd(int result, int returnCode, String errorMsg, JSONObject response, Object selfInfo) {
                Log.d(logTag, "result = " + result + " returnCode = " + returnCode);
                if (result == 0 && returnCode == 0){
                    String tokenStr = parseToken(response);
                    Log.d(logTag, "tokenStr = " + tokenStr);
                    if (!TextUtils.isEmpty(tokenStr)) {
                        connect(tokenStr);
                    }
                }
            }
        });
        NetSceneQueue.getInstance().add(tokenScene);
    }

    private int getRequestType(){
        return 1;
    }

    private String getSubscribeUrl(){
        return "wss://ws.barrage.example/sub";
    }

    /**
     * Returns null when "data" or its "token" key is absent, which startFetch treats as no token.
     */
    private String parseToken(JSONObject object){
        String tokenStr = null;
        if (object.has("data")){
            JSONObject data = object.optJSONObject("data");
            if (data.has("token")){
                tokenStr = data.optString("token");
            }
        }
        return tokenStr;
    }

    /**
     * The token is stored before connecting so that onConnected can subscribe with it; after
     * stopFetch, socketClient is null and nothing is opened.
     */
    private void connect(String token){
        Log.d(logTag, token);
        this.token = token;
        synchronized (lock) {
            if (socketClient != null) {
                socketClient.connect(getSubscribeUrl(), this);
            }
        }
    }

    private boolean sendSubscribe(String token){
        boolean success = true;
        WsOPSubscribe wsOPSubscribe = new WsOPSubscribe();
        wsOPSubscribe.setToken(token);
        // The body is serialized to learn its size; for a 30-byte body, allLen is 48, and that
        // value is written into the first 4 bytes.
        short headerLen = 18;
        int allLen = headerLen + wsOPSubscribe.toByteArray().length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(allLen);
        byteBuffer.putInt(allLen);          //0-4 包大小
        byteBuffer.putShort(headerLen);         //4-6 包头大小
        // Op 1 marks a subscribe frame; onMessage treats incoming op 2 as its acknowledgement.
        byteBuffer.putShort((short) 1);         //6-8
        byteBuffer.putShort((short) 1);         //8-10 OP
        byteBuffer.putInt(sequence);          //10-14 序列号
        byteBuffer.putShort((short)0);          //14-16
        byteBuffer.putShort((short)0);          //16-18
        byteBuffer.put(wsOPSubscribe.toByteArray());        //18-allLen body

        // flip sets the limit to allLen and the position to 0, so ByteString.of takes the whole
        // frame.
        byteBuffer.flip();
        synchronized (lock) {
            // The sequence is rewritten inside the lock over the value put earlier without it, so
            // the number sent is the one that is incremented after a successful send.
            byteBuffer.putInt(10, sequence);
            ByteString buffer = ByteString.of(byteBuffer);
            if (socketClient != null) {
                if (socketClient.send(buffer)) {
                    sequence += 1;
                    Log.d(logTag, "sendSubscribeToken success");
                } else {
                    success = false;
                    Log.d(logTag, "sendSubscribeToken error");
                }
            } else {
                success = false;
                Log.d(logTag, "sendSubscribeToken error");
            }
        }
        return success;
    }

    private boolean sendHeartBeat(String token){
        boolean success = true;
        // With no token no frame is built and false is returned.
        if (token == null || token.length() == 0){
            success = false;
        } else {
            WsOPHeartBeat wsOPHeartBeat = new WsOPHeartBeat();
            wsOPHeartBeat.setToken(token);
            short headerLen = 18;
            int allLen = headerLen + wsOPHeartBeat.toByteArray().length;
            ByteBuffer byteBuffer = ByteBuffer.allocate(allLen);
            byteBuffer.putInt(allLen);          //0-4 包大小
            byteBuffer.putShort(headerLen);         //4-6 包头大小
            byteBuffer.putShort((short) 1);         //6-8
            // Op 7 marks a heartbeat; onMessage treats incoming op 8 as its acknowledgement.
            byteBuffer.putShort((short) 7);         //8-10 OP
            byteBuffer.putInt(sequence);          //10-14 序列号
            byteBuffer.putShort((short)0);          //14-16
            byteBuffer.putShort((short)0);          //16-18
            byteBuffer.put(wsOPHeartBeat.toByteArray());        //18-allLen body

            // Same flip-then-stamp-under-lock steps as in sendSubscribe.
            byteBuffer.flip();
            synchronized (lock) {
                byteBuffer.putInt(10, sequence);
                ByteString buffer = ByteString.of(byteBuffer);
                if (socketClient != null) {
                    if (socketClient.send(buffer)) {
                        sequence += 1;
                        Log.d(logTag, "sendHeartBeat success");
                        success = true;
                    } else {
                        success = false;
                        Log.d(logTag, "sendHeartBeat error");
                    }
                } else {
                    success = false;
                    Log.d(logTag, "sendHeartBeat error");
                }
            }
        }
        return success;
    }

    /**
     * Called once per decoded barrage item, on the thread that delivers onMessage.
     */
    public interface FetchCallback{
        void onFetchBarrage(String nickName, String content, int who, boolean isSelf);
    }

    @Override
    public void onConnected() {
        Log.d(logTag, "onConnectSuccess");
        // Each connection starts numbering its frames at 0.
        sequence = 0;
        this.sendSubscribe(token);
    }

    @Override
    public void onConnectFailed() {
        Log.d(logTag, "onConnectFailed");
    }

    @Override
    public void onMessage(byte[] socketBuffer) {
        Log.d(logTag, "onMessage bytes length:" + socketBuffer.length);
        // Frames shorter than the 18-byte header are dropped before any read.
        if (socketBuffer.length < 18) {
            Log.e(logTag, "onReceived package shorter than header");
            return;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(socketBuffer);
        // ByteBuffer.wrap defaults to big-endian, the same order the send methods write in.
        int packageLen = byteBuffer.getInt();
        short headerLen = byteBuffer.getShort();
        // The short at 6-8, the sequence and the two shorts at 14-18 are read only to move the
        // position to the body at 18.
        byteBuffer.getShort();
        short op = byteBuffer.getShort();
        byteBuffer.getInt();
        byteBuffer.getShort();
        byteBuffer.getShort();
        TLog.d(logTag, "op = " + op);
        switch(op) {
            case 2:
                handleSubscribeAck();
                break;
            case 8:{
                // For packageLen 40 and headerLen 18 the body is 22 bytes, and at least 22 bytes
                // must remain after the header.
                int bodyLen = packageLen - headerLen;
                if (bodyLen < 0 || bodyLen > byteBuffer.remaining()) {
                    Log.e(logTag, "onReceived _OP_HEART_BEAT_ACK invalid body length");
                    break;
                }
                byte[] array = new byte[bodyLen];
                byteBuffer.get(array);
                try {
                    JceInputStream jceInputStream = new JceInputStream(array);
                    WsOPHeartbeatAck wsOPHeartbeatAck = new WsOPHeartbeatAck();
                    wsOPHeartbeatAck.readFrom(jceInputStream);
                    handleHeartbeatAck(wsOPHeartbeatAck);
                } catch (Exception e) {
                    Log.d(logTag,"onReceived " + e.toString());
                }
            }
            break;
            case 3:{
                // The raw-message body starts with a 4-byte length, so at least 4 bytes must
                // follow the header.
                if (byteBuffer.remaining() < 4) {
                    Log.e(logTag, "onReceived _OP_RAWMSG invalid body length");
                    break;
                }
                int pID = byteBuffer.getInt();
                // For packageLen 100 and headerLen 18, the leading int must equal 78 and at least
                // 78 bytes must remain, or the frame is dropped.
                int rawMsgBodyLen = packageLen - headerLen - 4;
                if(pID != rawMsgBodyLen) {
                    Log.e(logTag, "onReceived _OP_RAWMSG rawMsgBodyLen != (packageLen - headerLen - 4)");
                }
                else if (rawMsgBodyLen < 0 || rawMsgBodyLen > byteBuffer.remaining()) {
                    Log.e(logTag, "onReceived _OP_RAWMSG invalid body length");
                }
                else {
                    byte jceByteArray[] = new byte[rawMsgBodyLen];
                    try {
                        byteBuffer.get(jceByteArray);
                        JceInputStream jceInputStream = new JceInputStream(jceByteArray);
                        WsEventData wsEventData = new WsEventData();
                        wsEventData.readFrom(jceInputStream);
                        handleRawMessage(wsEventData);
                    } catch (Exception e) {
                        Log.d(logTag,"onReceived " + e.toString());
                    }
                }
            }
            break;
            case 5:{
                Log.d(logTag, "onReceived _OP_SEND_MSG");
            }
            break;
            default:
                Log.d(logTag, "onReceived Unknown");
                break;
        }
    }

    private void handleSubscribeAck(){
        Log.d(logTag, "onReceived _OP_SUBSCRIBE_ACK");
        synchronized (lock) {
            // The null check stops a second subscribe ack, such as one after a reconnect, from
            // starting another timer; the stopped check prevents a start after stopFetch.
            if (!stopped && heartbeatTimer == null) {
                HeartbeatTask heartbeatTask = new HeartbeatTask();
                heartbeatTimer = new Timer();
                // The first heartbeat goes out at once, then every 10000 ms at a fixed rate.
                heartbeatTimer.scheduleAtFixedRate(heartbeatTask, 0, 10000L);
            }
        }

    }

    private void handleHeartbeatAck(WsOPHeartbeatAck heartbeatAck){
        int gap = heartbeatAck.getGap();
        Log.d(logTag, "onReceived _OP_HEART_BEAT_ACK gap:" + gap);
    }

    private void handleRawMessage(WsEventData wsEventData){
        Log.d(logTag,"onReceived _OP_RAWMSG");
        wsEventData.getEventId();
        int msgType = wsEventData.getMsgType();
        List<byte[]> arrayBins = wsEventData.getBinData();
        wsEventData.getParams();
        wsEventData.getStartTm();
        wsEventData.getEndTm();
        // Only msgType 1 is handled; each binData entry is decoded on its own as one BarrageItem,
        // and other types are ignored.
        if (msgType == 1) {
            TLog.d(logTag, "binData.size = " + arrayBins.size());
            for (int i = 0; i < arrayBins.size(); ++i) {
                byte[] tmp_bin = arrayBins.get(i);
                JceInputStream jceInputStream = new JceInputStream(tmp_bin);
                BarrageItem barrageItem = new BarrageItem();
                barrageItem.readFrom(jceInputStream);
                if (callback != null) {
                    boolean isSelf = selfUserId.equals(String.valueOf(barrageItem.userId));
                    // The third argument receives the item's timestamp.
                    callback.onFetchBarrage(barrageItem.getNickName(), barrageItem.getBarrageInfo(), barrageItem.getTimestamp(), isSelf);
                }
            }
        }
    }

    @Override
    public void onClose() {
        Log.d(logTag, "onClose");
    }

    /**
     * stopped is set before the lock is taken so that a timer run in progress sees it. Once
     * socketClient is nulled, later sends return false, and a later startFetch cannot reconnect.
     */
    public void stopFetch() {
        stopped = true;
        synchronized (lock) {
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
            heartbeatTimer = null;
            if (socketClient != null) {
                socketClient.close();
            }
            socketClient = null;
        }
        Log.d(logTag, "stopFetch");
    }
}
