/*
 * Builds the DataPackets the channel sends, each with a JSON body turned into bytes by
 * String.getBytes in the platform's default charset. It makes login packets of type 1003, status
 * and empty packets of type 6, and timeout replies that copy the original packet's type and
 * identifier. A static map records send times keyed by message type and identifier. recordSendTime
 * stores the current time, getSendTime reads it back, withSendTime writes it into a body as
 * "sendTime", and removeSendTime drops the entry. Build errors are caught and logged or printed,
 * not thrown.
 */
package com.tencent.pgconnect.access;

import android.text.TextUtils;

import com.tencent.pgconnect.PGAccessService;
import com.tencent.pgconnect.core.client.Client;
import com.tencent.pgconnect.core.client.ImsClient;
import com.tencent.pgconnect.packet.DataPacket;
import com.tencent.pgconnect.packet.Packet;
import com.tencent.pgconnect.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketFactory {

    /**
     * Entries stay until removeSendTime is called for the same key.
     */
    private static Map<String, Long> sendTimes = new HashMap<>();

    /**
     * 记录消息发送时间
     * @param packet 数据包
     */
    public static void recordSendTime(Packet packet) {
        String key = messageKey(packet);
        sendTimes.put(key, System.currentTimeMillis());
    }

    /**
     * The reply always carries retCode -2. retMsg is "重连中" only when access is an ImsClient that
     * is not closed and is reconnecting; otherwise it is "发送超时". Returns null if building the
     * reply throws.
     */
    public static Packet buildTimeoutPacket(Client access, Packet mimChannelPacket) {
        try {
            short msgType = mimChannelPacket.getMsgType();
            int identifier = mimChannelPacket.getIdentifier();

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("retCode", -2);
            if (access instanceof ImsClient && !access.isClosed() && ((ImsClient) access).isReconnecting()) {
                bodyJson.put("retMsg", "重连中");
            } else {
                bodyJson.put("retMsg", "发送超时");
            }

            return new DataPacket(msgType, identifier, bodyJson.toString().getBytes());
        } catch (Exception e) {
            Logger.error("PGConnect", "MsgTimeoutTimer buildPacket fail," +
                    " msgType" + mimChannelPacket.getMsgType() +
                    " identifier: " + mimChannelPacket.getIdentifier() +
                    " e: " + e.getMessage());
        }

        return null;
    }

    /**
     * 获取状态消息
     */
    public static Packet buildStatusPacket() {
        // 获取状态参数
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // The foreground heartbeat JSON, if any, is the base object, and inForeground is set
            // to 1 or 0. For example, {"a":1} while in the background gives
            // {"a":1,"inForeground":0}. If the string does not parse, nothing is written and the
            // packet goes out with an empty body.
            String heartBeatStr = PGAccessService.getForegroundHeartBeat();

            JSONObject paramsJson;
            if (TextUtils.isEmpty(heartBeatStr)) {
                paramsJson = new JSONObject();
            } else {
                paramsJson = new JSONObject(heartBeatStr);
            }
            if (PGAccessService.isForeground) {
                paramsJson.put("inForeground", 1);
            } else {
                paramsJson.put("inForeground", 0);
            }
            dos.write(paramsJson.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taken after the try, so it holds whatever was written, which may be nothing.
        byte[] body = baos.toByteArray();
        try {
            dos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DataPacket((short) 6, body);

    }

    public static Packet buildEmptyPacket() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // 发送空的 json
        JSONObject json = new JSONObject();
        try {
            dos.write(json.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = baos.toByteArray();
        try {
            dos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DataPacket((short) 6, body);
    }

    public static Packet buildLoginPacket() {
        String userId = AccessManager.getInstance().getUserId();
        String userToken = AccessManager.getInstance().getToken();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)) {
            Logger.debug("PGConnect", "getLoginPacket userId is empty: " + TextUtils.isEmpty(userId)
                    + " token is empty: " + TextUtils.isEmpty(userToken));
            // A null return means no login packet can be built without both credentials.
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("token", userToken);
            // clientInfo must be JSON object text. If it fails to parse, the exception is caught
            // and the body keeps only userId and token, which were put first.
            json.put("clientInfo", new JSONObject(AccessManager.getInstance().getClientInfo()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            dos.write(json.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] body = baos.toByteArray();
        try {
            dos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DataPacket((short) 1003, body);
    }

    private static String messageKey(Packet packet) {
        // The key concatenates type and identifier as text: type 6 with identifier 12 gives "612".
        return packet.getMsgType() + "" + packet.getIdentifier();
    }

    public static Long getSendTime(Packet packet) {
        String key = messageKey(packet);
        // Falls back to the current time when nothing was recorded, so the result is never null.
        return sendTimes.containsKey(key) ? sendTimes.get(key) : System.currentTimeMillis();
    }

    public static Packet withSendTime(Packet packet, long sendTime) {
        try {
            // The body must parse as a JSON object. Otherwise the catch returns the original
            // packet unchanged, without sendTime.
            JSONObject bodyJson = new JSONObject(new String(packet.body()));
            bodyJson.put("sendTime", sendTime);
            return new DataPacket(packet.getMsgType(), packet.getIdentifier(), bodyJson.toString().getBytes());
        } catch (Exception e) {
            return packet;
        }
    }

    public static void removeSendTime(Packet packet) {
        sendTimes.remove(messageKey(packet));
    }

}
