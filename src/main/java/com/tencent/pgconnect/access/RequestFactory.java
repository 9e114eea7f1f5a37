/*
 * Builds the client's login and heartbeat packets. Each method writes a JSON text, encoded with
 * the platform default charset, into an in-memory buffer. It then takes the bytes, closes the
 * streams and wraps the bytes in a DataPacket with a fixed short code. Caught exceptions are
 * printed, not rethrown, and the method goes on to return a packet.
 */
package com.tencent.pgconnect.access;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.tencent.pgconnect.timeout.packet.AccessMessage;
import com.tencent.pgconnect.timeout.packet.DataPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    public static AccessMessage createLoginRequest() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream writer = new DataOutputStream(baos);
        JSONObject data = new JSONObject();
        try {
            data.put("userId", AccessManager.getInstance().getUserId());
            data.put("token", AccessManager.getInstance().getToken());
            // clientInfo is parsed as JSON object text and nested as an object. Text that does not
            // parse throws here, so this key is left out of the body while userId and token stay
            // in.
            data.put("clientInfo", new JSONObject(AccessManager.getInstance().getClientInfo()));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            writer.write(data.toString().getBytes());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        byte[] bytes = baos.toByteArray();
        try {
            writer.close();
            baos.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return new DataPacket(
                (short) 1003,
                bytes
        );
    }

    public static AccessMessage createHeartbeatRequest() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream writer = new DataOutputStream(baos);
        try {
            // The heartbeat body is only the two-byte empty JSON object.
            writer.write("{}".getBytes());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        byte[] bytes = baos.toByteArray();
        try {
            writer.close();
            baos.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return new DataPacket(
                (short) 6,
                bytes
        );
    }

}
