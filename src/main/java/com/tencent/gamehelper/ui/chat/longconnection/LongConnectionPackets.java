/*
 * Builds and reads the binary frames of the chat long connection. Every frame starts with five
 * big-endian shorts, whose second holds the action (6, 1003 or 1004 here), then a random int, a
 * 4-byte body length and the body. The identify frame carries plain JSON with userId and token
 * from GlobalConfig. Connect and disconnect carry the same JSON encrypted by CryptoUtil with a key
 * from NetScene.getTeaKey. readResponseAction parses one frame of that layout from a stream and
 * returns its action.
 */
package com.tencent.gamehelper.ui.chat.longconnection;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CryptoUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.netscene.NetScene;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LongConnectionPackets {

    /**
     * The frame is 14 header bytes, a 4-byte length and the body, so a 40-byte JSON body makes a
     * 58-byte packet.
     */
    public static final byte[] buildIdentifyPacket() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        byte[] payload = null;
        try {
            // 包头：五个short（第二个为action）及一个随机int
            dataOutputStream.writeShort(2);
            dataOutputStream.writeShort(6);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(1);
            // The random int makes two packets built from the same credentials differ in bytes 10
            // to 13.
            dataOutputStream.writeInt(JsonUtil.random.nextInt());

            JSONObject requestData = new JSONObject();
            try {
                requestData.put("userId", GlobalConfig.getInstance().getString("user_id"));
                requestData.put("token", GlobalConfig.getInstance().getString("token"));
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
            String encodeData = requestData.toString();
            // The length counts encoded bytes, not characters, so a non-ASCII token character adds
            // more than one.
            dataOutputStream.writeInt(encodeData.getBytes().length);
            dataOutputStream.write(encodeData.getBytes());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The bytes are copied out before closing, so any exception caught above still leaves
        // whatever was written so far in the returned array.
        payload = byteArrayOutputStream.toByteArray();
        try {
            dataOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return payload;
    }

    public static final byte[] buildConnectPacket() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        byte[] payload = null;
        try {
            // 包头：五个short（第二个为action）及一个随机int
            dataOutputStream.writeShort(2);
            dataOutputStream.writeShort(1003);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeInt(JsonUtil.random.nextInt());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // 加密
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("userId", GlobalConfig.getInstance().getString("user_id"));
            requestData.put("token", GlobalConfig.getInstance().getString("token"));
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        String token = "";
        try {
            // The length field counts the encrypted bytes rather than the JSON text, so the
            // receiver reads exactly the ciphertext.
            byte[] encodeData = CryptoUtil.encrypt(requestData.toString().getBytes(), NetScene.getTeaKey(token).getBytes());
            dataOutputStream.writeInt(encodeData.length);
            dataOutputStream.write(encodeData);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        payload = byteArrayOutputStream.toByteArray();
        try {
            dataOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return payload;
    }

    /**
     * Same layout and encrypted body as buildConnectPacket; only the action short, 1004, differs.
     */
    public static final byte[] buildDisconnectPacket() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        byte[] payload = null;
        try {
            // 包头：五个short（第二个为action）及一个随机int
            dataOutputStream.writeShort(2);
            dataOutputStream.writeShort(1004);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeShort(1);
            dataOutputStream.writeInt(JsonUtil.random.nextInt());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // 加密
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("userId", GlobalConfig.getInstance().getString("user_id"));
            requestData.put("token", GlobalConfig.getInstance().getString("token"));
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        String token = "";
        try {
            byte[] encodeData = CryptoUtil.encrypt(requestData.toString().getBytes(), NetScene.getTeaKey(token).getBytes());
            dataOutputStream.writeInt(encodeData.length);
            dataOutputStream.write(encodeData);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        payload = byteArrayOutputStream.toByteArray();
        try {
            dataOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return payload;
    }

    /**
     * Consumes one frame and returns its action, or -1 if the stream ends early, any read fails,
     * or the body is rejected.
     */
    public static int readResponseAction(InputStream is) {
        int action = -1;
        try {
            // 消息是大端对齐；包头中只用到第二个short（action）
            DataInputStream dataInputStream = new DataInputStream(is);
            // The first short and the three after the action are read only to advance the stream.
            dataInputStream.readShort();
            short responseAction = dataInputStream.readShort();
            dataInputStream.readShort();
            dataInputStream.readShort();
            dataInputStream.readShort();
            dataInputStream.readInt();
            int len = dataInputStream.readInt();
            // A body over 100 bytes is not read, so the method returns -1 and leaves the stream
            // positioned at that body. A negative length makes the array allocation throw, which
            // the catch below also turns into -1.
            if (len > 100) {
                TLog.e("ClientLongConnectionManager","length too large len = " + len);
            } else {
                byte[] receiveMessage = new byte[len];
                // readFully blocks until len bytes arrive, and an early end of stream throws
                // EOFException, giving -1.
                dataInputStream.readFully(receiveMessage);
                String responseStr = bytesToString(receiveMessage);
                TLog.e("ClientLongConnectionManager","server reply len = " + len + ", action:" + responseAction + ", resp:" + responseStr);
                action = responseAction;
            }
        } catch (Exception e) {
            TLog.e("ClientLongConnectionManager","",e);
        }

        return action;
    }

    /**
     * Decodes with the platform default charset and returns "" if decoding throws.
     */
    public static String bytesToString(byte[] data) {
        String message = "";
        try {
            message = new String(data);
        } catch (Exception e) {
            TLog.e("ClientLongConnectionManager","",e);
        }

        return message;
    }
}
