/*
 * Builds and parses the binary packets used on the long connection. Every packet starts with five
 * big-endian shorts (version, command, packet number, sub-packet count, sub-packet number), then a
 * random int, an int body length and the body. The heartbeat body is plain JSON holding userId and
 * token. The chat room online and offline bodies hold the same JSON, encrypted with CryptoUtil
 * using the key from BaseNetScene.getTeaKey. getServerAck reads the same layout back and returns
 * the command field, which the manager compares with CHATROOM_ONLINE or CHATROOM_OFFLINE.
 */
package com.tencent.gamehelper.ui.chat.longconnection;

import com.tencent.gamehelper.base.foundationutil.CryptoUtil;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.tlog.TLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LongConnectionHelper {

    /**
     * Written as the first short of every outgoing packet; incoming versions are read but not
     * checked.
     */
    public static final short   LONG_CONNECTION_VERSION = 2;
    public static final int HEART_BEAT_CMD = 6;
    public static final int CHATROOM_ONLINE = 1003;
    public static final int CHATROOM_OFFLINE = 1004;

    /**
     * The header is 5 × 2 + 4 = 14 bytes, plus a 4-byte length; a 30-byte JSON body gives a
     * 48-byte packet.
     */
    public static final byte[] getHeartbeatBody() {
        byte[] payload;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data_out = new DataOutputStream(out);
        try {
            //版本号 short
            data_out.writeShort(LONG_CONNECTION_VERSION);
            //命令号 short
            data_out.writeShort(HEART_BEAT_CMD);
            //包序号 short
            data_out.writeShort(1);
            //子包数量 short
            data_out.writeShort(1);
            //子包序号 short
            data_out.writeShort(1);
            //像素验证 int
            data_out.writeInt(JsonFieldReader.random.nextInt());
            //包体长度 整型
            JSONObject jsonObject = new JSONObject();
            try {
                // A JSONException only prints, and the packet is still sent with whatever fields
                // were added.
                jsonObject.put("userId", AppPreferences.getInstance().getValue("user_id"));
                jsonObject.put("token", AppPreferences.getInstance().getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String userInfo = jsonObject.toString();
            // The length written is the byte count from getBytes in the platform charset, not the
            // character count, so it matches the bytes written next.
            data_out.writeInt(userInfo.getBytes().length);
            //包体
            data_out.write(userInfo.getBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        payload = out.toByteArray();
        try {
            data_out.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     *连接聊天室请求
     * 包体数据加密处理
     */

    public static final byte[] getUserIdHeartbeatBody() {
        byte[] payload;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data_out = new DataOutputStream(out);
        try {
            //版本号 short
            data_out.writeShort(LONG_CONNECTION_VERSION);
            //命令号 short
            data_out.writeShort(CHATROOM_ONLINE);
            //包序号 short
            data_out.writeShort(1);
            //子包数量 short
            data_out.writeShort(1);
            //子包序号 short
            data_out.writeShort(1);
            //像素验证 int
            data_out.writeInt(JsonFieldReader.random.nextInt());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppPreferences.getInstance().getValue("user_id"));
            jsonObject.put("token", AppPreferences.getInstance().getValue("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            //包体加密处理
            byte[] reqdata = jsonObject.toString().getBytes();
            String teaKey = BaseNetScene.getTeaKey("");
            // The length field carries the encrypted size, not the plain JSON size.
            byte[] newData = CryptoUtil.encrypt(reqdata, teaKey.getBytes());
            data_out.writeInt(newData.length);
            data_out.write(newData);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        payload = out.toByteArray();
        try {
            data_out.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return payload;
    }


    /**
     * 断开连接请求
     * 包体数据加密处理
     */

    public static final byte[] getLeftChatRoomHeartbeatBody() {
        byte[] payload;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data_out = new DataOutputStream(out);
        try {
            //版本号 short
            data_out.writeShort(LONG_CONNECTION_VERSION);
            //命令号 short
            data_out.writeShort(CHATROOM_OFFLINE);
            //包序号 short
            data_out.writeShort(1);
            //子包数量 short
            data_out.writeShort(1);
            //子包序号 short
            data_out.writeShort(1);
            //像素验证 int
            data_out.writeInt(JsonFieldReader.random.nextInt());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppPreferences.getInstance().getValue("user_id"));
            jsonObject.put("token", AppPreferences.getInstance().getValue("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            //包体加密处理
            byte[] reqdata = jsonObject.toString().getBytes();
            String teaKey = BaseNetScene.getTeaKey("");
            byte[] newData = CryptoUtil.encrypt(reqdata, teaKey.getBytes());
            data_out.writeInt(newData.length);
            data_out.write(newData);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        payload = out.toByteArray();
        try {
            data_out.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return payload;
    }

	/**
	 * Reads the 18-byte header and returns its command short as the ack; the other header fields
	 * are read only to move past them. Any exception, including the socket read timeout, returns
	 * -1, which matches neither ack constant.
	 */
	public static int getServerAck(InputStream in)
	{
        try {
            DataInputStream data_in = new DataInputStream(in);
            //版本
            short version = data_in.readShort();
            //action
            short action = data_in.readShort();
            //包序号 short
            short record = data_in.readShort();
            //包总数 short
            short total_record = data_in.readShort();
            //子包序号
            short sub_record = data_in.readShort();
            //像素验证
            int pix_varify = data_in.readInt();
            //包体长度
            int len = data_in.readInt();
            // A length over 100 returns -1 without reading the body, so its bytes stay in the
            // stream.
            if (len > 100) {
                //可能读脏数据了,需排查
                TLog.error(ClientLongConnectionManager.TAG, "length too large len = " + len);
                return -1;
            }
            //包体
            byte[] response_data = new byte[len];
            // Blocks until len bytes arrive, or throws EOFException if the stream ends first.
            data_in.readFully(response_data);
            TLog.error(ClientLongConnectionManager.TAG, "server reply len = " + len + ", action:" + action + ", resp:" + getSafeString(response_data));
            return action;
        } catch (Exception e) {
            TLog.infoThrowable(ClientLongConnectionManager.TAG, "", e);
        }
		return -1;
	}

	/**
	 * Decodes the bytes with the platform default charset for logging, and returns an empty string
	 * if decoding throws.
	 */
	public static String getSafeString(byte[] data) {
        String newData = "";
        try {
            newData = new String(data);
        } catch (Exception ex) {
            TLog.infoThrowable(ClientLongConnectionManager.TAG, "", ex);
        }
        return newData;
    }
}
