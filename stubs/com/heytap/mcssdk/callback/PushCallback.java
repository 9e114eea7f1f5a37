// Stand-in for the unserved OPPO/HeyTap push SDK (com.heytap.mcssdk): only the members this app calls.
package com.heytap.mcssdk.callback;

/**
 * Callback given to PushManager.register. The app's own callbacks (core.PushCallback,
 * oppo.OPPOPushMessageReceiver) implement it; the stand-in never calls it.
 */
public interface PushCallback {
    default void onRegister(int responseCode, String registerId) {
    }

    default void onUnRegister(int responseCode) {
    }
}
