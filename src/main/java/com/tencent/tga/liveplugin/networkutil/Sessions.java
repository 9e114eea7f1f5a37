package com.tencent.tga.liveplugin.networkutil;

/**
 * The signed-in session of the live plugin's long connection. The login flow fills the global
 * session; readers get empty values until then.
 */
public class Sessions {

    private static final Sessions sGlobal = new Sessions();

    public static Sessions globalSession() {
        return sGlobal;
    }

    /** Game user id, UTF-8. */
    private byte[] uid = new byte[0];
    /** Account uuid, UTF-8. */
    public byte[] uuid = new byte[0];
    /** Token sent with encrypted requests. */
    public byte[] access_token = new byte[0];
    /** User id of the live service. */
    public String userId = "";

    public byte[] getUid() {
        return uid;
    }

    public void setUid(byte[] uid) {
        this.uid = uid == null ? new byte[0] : uid;
    }

    public synchronized void clear() {
        uid = new byte[0];
        uuid = new byte[0];
        access_token = new byte[0];
        userId = "";
    }
}
