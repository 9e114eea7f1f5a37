// Stand-in for the unserved vivo push SDK (com.vivo.push, obfuscated names as the app uses them): only the members this app calls.
package com.vivo.push;

import android.content.Context;
import android.util.Log;

/**
 * The vivo push client (PushClient), reached through c_2.a(context). This device has no vivo push
 * service: support checks answer false, the id is empty and registration does nothing.
 */
public class c_2 {
    private static c_2 instance;

    private c_2() {
    }

    /** Returns the process-wide client. */
    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** Initialises the client; nothing to do without the service. */
    public void a() {
        Log.d("VivoPushClient", "initialize ignored: vivo push is not available");
    }

    /** Turns push on; the listener is never told of success. */
    public void a(a_2 listener) {
        Log.d("VivoPushClient", "turnOnPush ignored: vivo push is not available");
    }

    /** Same as {@link #a(a_2)}. */
    public void e(a_2 listener) {
        a(listener);
    }

    /** The registration id, empty as the device never registers. */
    public String b() {
        return "";
    }

    /** Whether the device supports vivo push: never here. */
    public boolean c() {
        return false;
    }

    /** Whether the device supports vivo push: never here. */
    public boolean d() {
        return false;
    }
}
