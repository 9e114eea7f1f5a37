/*
 * Base for a single request and its reply. The constructor registers the instance for its cmd, and
 * each send records the packet identifier. A reply matching both that cmd and that identifier
 * schedules unregistration and hands retCode, retMsg and the parsed JSON to onRecvMsg, so one
 * instance serves one reply.
 */
package com.tencent.connect;

import android.os.Handler;
import android.os.Looper;

import com.tencent.pgconnect.PGAccessInstance;
import com.tencent.pgconnect.packet.DataPacket;

import org.json.JSONObject;

public abstract class PGSimpleAccess implements PGLongConnectionHelper.PGAccessInterface, PGLongConnectionHelper.SimpleAccess{

    private static final String TAG = "PGSimpleAccess";
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private final int mCmd;
    /**
     * Starts at 0 and is overwritten by every send, so only the reply to the latest request is
     * accepted.
     */
    private int mIdentifier;

    public PGSimpleAccess(int cmd) {
        mCmd = cmd;
        PGLongConnectionHelper.getInstance().registerPGAccessListener(mCmd, this);
    }

    @Override
    public void onReceivePGAccessMessage(int cmd, int identifier, byte[] data) {
        if (cmd != mCmd || mIdentifier != identifier) {
            return;
        }
        // Posted to the main handler, so the removal happens after this callback has returned.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(mCmd, PGSimpleAccess.this);
            }
        });


        boolean parsed = false;
        try {
            JSONObject recvMsg = new JSONObject(new String(data));
            parsed = true;
            int retCode = recvMsg.optInt("retCode", 0);
            String retMsg = recvMsg.optString("retMsg");
            onRecvMsg(retCode, retMsg, recvMsg);
        } catch (Exception e) {
            e.printStackTrace();
            // Data that is not JSON still ends the wait, as an error with no text to show.
            if (!parsed) {
                onRecvMsg(-1, "", new JSONObject());
            }
        }
    }

    public void sendMsg() {
        sendMsg(null);
    }

    public void sendMessage(String msg) {
        sendMessage(msg, 0);
    }

    public void sendMessage(String msg , int identifier) {
        byte[] msgdata = msg == null ? "{}".getBytes() : msg.getBytes();
        // The cmd is narrowed to short, so values above 32767 would wrap.
        DataPacket req = new DataPacket((short) mCmd, msgdata);
        // An identifier of 0 or below keeps the one the DataPacket assigned itself.
        if(identifier > 0) {
            req.setIdentifier(identifier);
        }
        mIdentifier = req.getIdentifier();
        PGAccessInstance.getInstance().sendMessage(req);
    }

    public void sendMsg(JSONObject msg) {
        byte[] msgdata = msg == null ? "{}".getBytes() : msg.toString().getBytes();
        DataPacket req = new DataPacket((short) mCmd, msgdata);
        mIdentifier = req.getIdentifier();
        PGAccessInstance.getInstance().sendMessage(req);
    }
}
