/*
 * Runs one live-room barrage session. startFetch requests a token, connectWithToken opens the
 * WebSocket with this object as listener, onConnectSuccess resets the sequence and sends a
 * subscribe packet, and the subscribe ack starts a 10-second heartbeat timer. onMessage parses the
 * 18-byte header of each incoming frame; for raw messages it decodes a WsEventData whose type-1
 * binary entries become BarrageItems passed to the BarrageListener. stopFetch sets the stopped
 * flag and, under the shared lock, cancels the timer and drops the connection, after which sends
 * fail and no new timer starts.
 */
package com.tencent.g4p.normallive.socket;

import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceInputStream;
import com.tencent.g4p.normallive.barrage.jce.BarrageItem;
import com.tencent.g4p.normallive.barrage.jce.WsEventData;
import com.tencent.g4p.normallive.barrage.jce.WsOPHeartBeat;
import com.tencent.g4p.normallive.barrage.jce.WsOPHeartbeatAck;
import com.tencent.g4p.normallive.barrage.jce.WsOPSubscribe;
import com.tencent.g4p.normallive.socket.listener.SocketListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.LiveFetchBarrageTokenScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 弹幕交互客户端
 */
public class BarrageClient implements SocketListener {

    /**
     * The constructor appends the room, program and stream ids, so logs from several clients can
     * be told apart.
     */
    private String logTag = BarrageClient.class.getSimpleName();

    /**
     * Runs on the Timer thread. It checks stopped before each send, and sendHeartBeat also refuses
     * once stopFetch has nulled the connection.
     */
    public class HeartbeatTask extends TimerTask {
        public void run() {
            if (stopped) {
                cancel();
                return;
            }
            sendHeartBeat(token);
        }
    }

    private com.tencent.g4p.normallive.socket.listener.WebSocket connection;
    /**
     * volatile because stopFetch writes it while HeartbeatTask reads it on the Timer thread.
     */
    private volatile boolean stopped;

    public interface BarrageListener {
        void onBarrageReceived(long barrageId, String nickName, String barrageInfo, int timestamp, String barrageItemJsonString, boolean selfSend);
    }

    /**
     * Set when the token fetch succeeds; reused for the subscribe packet and for every heartbeat.
     */
    private String token;

    /**
     * Written into each outgoing header. It grows only after a send succeeds and is reset to 0 on
     * each connect success.
     */
    private int sequence;
    private String selfUserId;
    private Timer heartbeatTimer;

    /**
     * Guards connection and heartbeatTimer. After construction, every read or replacement of those
     * two fields happens inside synchronized(lock).
     */
    private final Object lock;

    private BarrageListener listener;

    public void setListener(BarrageListener listener) {
        this.listener = listener;
    }

    private long roomId;
    private String programId;
    private String streamId;

    /**
     * The platform user id is read once here; Msg compares each barrage's userId against it to set
     * selfSend.
     */
    public BarrageClient(long roomId, String programId, String streamId) {
        this.roomId = roomId;
        this.programId = programId;
        this.streamId = streamId;
        stopped = false;
        connection = new com.tencent.g4p.normallive.socket.listener.WebSocket();
        sequence = 0;
        selfUserId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
        logTag += "_" + this.roomId + "_" + this.programId + "_" +  streamId;

        lock = new Object();
    }

    /**
     * Only errType 0 and errCode 0 with a non-empty token lead to a connection. Any other result
     * is just logged, and nothing here retries.
     */
    public void startFetch() {
        BaseNetScene scene = new LiveFetchBarrageTokenScene(getSceneType(), roomId, programId, streamId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object attachInfo) {
                Log.d(logTag, "result = " + errType + " returnCode = " + errCode);
                if (errType == 0 && errCode == 0) {
                    String tokenStr = parseToken(responseData);
                    Log.d(logTag, "tokenStr = " + tokenStr);
                    if (TextUtils.isEmpty(tokenStr)) {
                        return;
                    }
                    connectWithToken(tokenStr);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Returns data.token, or null when the data object or its token key is absent.
     */
    private String parseToken(JSONObject t_responseData) {
        // the token is read from data/token

        if (t_responseData.has("data")) {
            JSONObject data = t_responseData.optJSONObject("data");

            if (data.has("token")) {
                return data.optString("token");
            }

        } else {
            return null;
        }

        return null;
    }

    /**
     * stopped is set before the lock is taken, so a concurrent HeartbeatTask or subscribe ack sees
     * it. The timer is cancelled before the connection is dropped.
     */
    public void stopFetch() {
        stopped = true;
        synchronized (lock) {
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
            }
            heartbeatTimer = null;
        }

        synchronized (lock) {
            if (connection != null) {
                connection.disconnect();
            }
            connection = null;
        }

        Log.d(logTag, "stopFetch");

    }


    /**
     * The token is stored before connecting because onConnectSuccess reads it to build the
     * subscribe packet. After stopFetch the connection is null and this does nothing.
     */
    private void connectWithToken(String _token) {
        Log.d(logTag, _token);

        token = _token;

        synchronized (lock) {
            if (connection != null) {
                connection.connect(getWsUrl(), this);
            }
        }

    }

    /**
     * Builds an 18-byte header followed by the JCE heartbeat body. For example, a 40-byte body
     * gives packageLen 58, which is written first. Returns false for an empty token, a null
     * connection or a failed send.
     */
    private boolean sendHeartBeat(String _token) {
        if (_token == null || _token.length() == 0) {
            return false;
        }

        WsOPHeartBeat heartBeat = new WsOPHeartBeat();
        heartBeat.setToken(_token);

        int packageLen = 18 + heartBeat.toByteArray().length;
        ByteBuffer data_Buffer = ByteBuffer.allocate(packageLen);
        data_Buffer.putInt(packageLen);
        // The field order must match the layout onMessage reads: total length, header length,
        // version, operation, sequence, then two zero shorts.
        data_Buffer.putShort((short)18);
        data_Buffer.putShort((short)1);

        short _OP_HEART_BEAT = 7;
        data_Buffer.putShort(_OP_HEART_BEAT);
        data_Buffer.putInt(sequence);
        data_Buffer.putShort((short)0);
        data_Buffer.putShort((short)0);
        data_Buffer.put(heartBeat.toByteArray());

        // flip sets the limit to the bytes written and the position to 0. Without it the full
        // buffer would have nothing remaining, and ByteString.of would get no bytes.
        data_Buffer.flip();
        ByteString data = ByteString.of(data_Buffer);
        synchronized (lock) {
            // The sequence advances only on a successful send, so the next packet reuses a failed
            // packet's number.
            if (connection != null && connection.send(data)) {
                ++sequence;
                Log.d(logTag, "sendHeartBeat success");
                return true;
            }
        }

        Log.d(logTag, "sendHeartBeat error");
        return false;
    }

    /**
     * Uses the same framing as sendHeartBeat with operation 1 but has no empty-token check. It is
     * called only from onConnectSuccess, after connectWithToken has stored a token.
     */
    private boolean sendSubscribe(String _token) {
        WsOPSubscribe subscribe = new WsOPSubscribe();
        subscribe.setToken(_token);

        int packageLen = 18 + subscribe.toByteArray().length;
        ByteBuffer data_Buffer = ByteBuffer.allocate(packageLen);
        data_Buffer.putInt(packageLen);
        data_Buffer.putShort((short)18);
        data_Buffer.putShort((short)1);

        short _SUBSCRIBE = 1;
        data_Buffer.putShort(_SUBSCRIBE);
        data_Buffer.putInt(sequence);
        data_Buffer.putShort((short)0);
        data_Buffer.putShort((short)0);
        data_Buffer.put(subscribe.toByteArray());

        data_Buffer.flip();
        ByteString data = ByteString.of(data_Buffer);
        synchronized (lock) {
            if (connection != null && connection.send(data)) {
                ++sequence;
                Log.d(logTag, "sendSubscribeToken success");
                return true;
            }
        }

        Log.d(logTag, "sendSubscribeToken error");
        return false;
    }

    @Override
    public void onConnectSuccess() {
        Log.d(logTag, "onConnectSuccess");
        // Numbering restarts for each connection, so the subscribe packet goes out with sequence
        // 0.
        this.sequence = 0;
        sendSubscribe(token);
    }

    @Override
    // Packet header (18 bytes):
    //  0-3      int    package length
    //  4-5      short  header length
    //  6-7      short  protocol version
    //  8-9      short  operation
    //           sent:     1: _OP_SUBSCRIBE, 7: _OP_HEART_BEAT
    //           received: 2: _OP_SUBSCRIBE_ACK, 3: _OP_RAWMSG, 5: _OP_SEND_MSG, 8: _OP_HEART_BEAT_ACK
    // 10-13     int    sequence
    // 14-15     short
    // 16-17     short
    // The body after the header holds JCE encoded data.
    public void onMessage(byte[] bytes) {
        Log.d(logTag, "onMessage bytes length:" + bytes.length);

        // Frames too short for the full header are rejected before any getInt or getShort could
        // underflow.
        if (bytes.length < 18) {
            Log.e(logTag, "onReceived packet shorter than header");
            return;
        }

        // ByteBuffer is big-endian by default, the same order the send methods write in.
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        int packageLen = bb.getInt();
        short headerLen = bb.getShort();
        bb.getShort(); // protocol version
        short opType = bb.getShort();
        bb.getInt(); // sequence
        bb.getShort();
        bb.getShort();

        com.tencent.tlog.b.a(logTag, "op = " + opType);
        switch (opType) {
            case 2: {
                //_OP_SUBSCRIBE_ACK
                onSubscribeAck();
                break;
            }
            case 3: {
                //_OP_RAWMSG
                if (bb.remaining() < 4) {
                    Log.e(logTag, "onReceived _OP_RAWMSG body too short");
                    break;
                }
                // A raw message body starts with its own 4-byte length, which must equal
                // packageLen minus headerLen minus those 4 bytes. For example, packageLen 130 and
                // headerLen 18 require rawMsgBodyLen 108.
                int rawMsgBodyLen = bb.getInt();
                int realBodyLen = packageLen - headerLen - 4;
                if (rawMsgBodyLen != realBodyLen) {
                    Log.e(logTag, "onReceived _OP_RAWMSG rawMsgBodyLen != (packageLen - headerLen - 4)");
                    break;
                }
                // The length is checked against the bytes left in the frame, so a bad header value
                // cannot cause a negative or oversized allocation or a read past the end.
                if (realBodyLen < 0 || realBodyLen > bb.remaining()) {
                    Log.e(logTag, "onReceived _OP_RAWMSG invalid body length " + realBodyLen);
                    break;
                }
                byte[] buffer = new byte[realBodyLen];
                // A decode error is logged and that frame is dropped; later frames are still
                // handled.
                try {
                    bb.get(buffer);
                    JceInputStream jceIs = new JceInputStream(buffer);
                    WsEventData data = new WsEventData();
                    data.readFrom(jceIs);
                    onRawMessage(data);
                } catch (Exception e) {
                    Log.d(logTag, "onReceived " + e.toString());
                }
                break;
            }
            case 5: {
                //_OP_SEND_MSG
                Log.d(logTag, "onReceived _OP_SEND_MSG");
                break;
            }
            case 8: {
                //_OP_HEART_BEAT_ACK
                int ackBodyLen = packageLen - headerLen;
                if (ackBodyLen < 0 || ackBodyLen > bb.remaining()) {
                    Log.e(logTag, "onReceived _OP_HEART_BEAT_ACK invalid body length " + ackBodyLen);
                    break;
                }
                byte[] buffer = new byte[ackBodyLen];
                try {
                    bb.get(buffer);
                    JceInputStream jceIs = new JceInputStream(buffer);
                    WsOPHeartbeatAck ack = new WsOPHeartbeatAck();
                    ack.readFrom(jceIs);
                    onHeartbeatAck(ack);
                } catch (Exception e) {
                    Log.d(logTag, "onReceived " + e.toString());
                }
                break;
            }
            default: {
                //Unknown
                Log.d(logTag, "onReceived Unknown");
                break;
            }

        }

    }

    /**
     * Only the gap is logged; acks change neither the timing nor the sequence.
     */
    private void onHeartbeatAck(WsOPHeartbeatAck ack) {
        Log.d(logTag, "onReceived _OP_HEART_BEAT_ACK gap:" +  ack.getGap());

    }

    /**
     * A second ack while a timer exists, or any ack after stopFetch, starts nothing, so at most
     * one heartbeat timer runs. The first heartbeat goes out at once (delay 0), then every 10000
     * ms.
     */
    private void onSubscribeAck() {
        Log.d(logTag, "onReceived _OP_SUBSCRIBE_ACK");

        synchronized (lock) {
            if (stopped || heartbeatTimer != null) {
                return;
            }
            HeartbeatTask task = new HeartbeatTask();
            heartbeatTimer = new Timer();
            heartbeatTimer.scheduleAtFixedRate(task, 0, 1000 * 10);
        }
    }

    /**
     * Only msgType 1 is handled, as barrages; other event types are read and ignored.
     */
    private void onRawMessage(WsEventData data) {
        Log.d(logTag, "onReceived _OP_RAWMSG");
        data.getEventId();
        int eventType = data.getMsgType();

        List<byte[]> binData = data.getBinData();
        data.getParams();
        data.getStartTm();
        data.getEndTm();

        switch (eventType) {
            case 1: {
                Msg(binData);
                break;
            }
        }

    }

    /**
     * Each binData entry is one JCE-encoded BarrageItem, delivered in list order. selfSend
     * compares the string form of the numeric userId with the account id, so 12345 matches
     * "12345".
     */
    private void Msg(List<byte[]> binDataList) {
        //弹幕处理

        com.tencent.tlog.b.a(logTag, "binData.size = " + binDataList.size());

        for (int i = 0; i < binDataList.size(); i++) {
            byte[] buffer = binDataList.get(i);
            BarrageItem item = new BarrageItem();
            item.readFrom(new JceInputStream(buffer));

            if (listener != null) {
                boolean selfSend = selfUserId.equals(String.valueOf(item.userId));
                listener.onBarrageReceived(item.userId, item.getNickName(), item.getBarrageInfo(), item.getTimestamp(), item.getBarrageItemJsonString(), selfSend);
            }

        }

    }

    /**
     * Close and connect failure are only logged; nothing here reconnects or stops the timer.
     */
    @Override
    public void onClose() {
        Log.d(logTag, "onClose");
    }


    @Override
    public void onConnectFailed() {
        Log.d(logTag, "onConnectFailed");
    }

    /**
     * Passed to LiveFetchBarrageTokenScene as the scene type for the token request.
     */
    private int getSceneType() {
        return 1;
    }

    private String getWsUrl() {
        return "wss://ws.barrage.example/sub";
    }

}
