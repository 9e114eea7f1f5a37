/*
 * Merges concurrent info requests for one session id into a single two-step network exchange and
 * delivers its one result to every caller that registered while it was pending. The first callback
 * for a session starts a PGSessionInfoAccess request. On error code 0 it follows with
 * PGGetChatterInfoAccess; otherwise the first step's error goes out. Callbacks wait in
 * callbackMap, guarded by locking the map itself, and the entry is removed when the result
 * arrives, so the next request starts a fresh exchange.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGetChatterInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public class GroupSessionInfoRequestManager {
    private static final String TAG = "GroupSessionInfoRequestManager";
    private static volatile GroupSessionInfoRequestManager sInstance;
    /**
     * Maps session id to waiting callbacks; being a HashSet, it calls the same callback object
     * only once even if it was registered twice.
     */
    private HashMap<String, HashSet<PGCallback>> callbackMap = new HashMap<>();

    public static GroupSessionInfoRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (GroupSessionInfoRequestManager.class) {
                if(sInstance == null) {
                    sInstance = new GroupSessionInfoRequestManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The callback set is taken out under the lock but invoked outside it, so a callback can call
     * requestInfo again without waiting.
     */
    private void notifyResult(String sessionId, int errorCode, String errorMsg, JSONObject data) {
        HashSet<PGCallback> callbacks = removeCallbacks(sessionId);
        b.a(TAG, "response sessionId = " + sessionId + " callbacks.size = " + (callbacks == null ? 0 : callbacks.size()));
        if(callbacks != null && !callbacks.isEmpty()) {
            for(PGCallback callback : callbacks) {
                callback.onRecvMsg(errorCode, errorMsg, data);
            }
        }
    }

    private HashSet<PGCallback> removeCallbacks(String sessionId) {
        synchronized (callbackMap) {
            HashSet<PGCallback> callbacks = callbackMap.get(sessionId);
            if(callbacks != null) {
                callbackMap.remove(sessionId);
            }
            return callbacks;
        }
    }

    public void requestInfo(String sessionId, PGCallback callback) {
        // Substitutes a new no-op lambda, so a caller with no callback can still start or join a
        // request.
        if(callback == null)
            callback = (errorCode, errorMsg, data) -> {};

        synchronized (callbackMap) {
            HashSet<PGCallback> callbacks = callbackMap.get(sessionId);
            if(callbacks == null) {
                callbacks = new HashSet<>();
                callbackMap.put(sessionId, callbacks);
            }
            // True only when no exchange for this session is pending, because the set is removed
            // as soon as a result is delivered.
            boolean first = callbacks.isEmpty();
            callbacks.add(callback);
            b.a(TAG, "request sessionId = " + sessionId + " callbacks.size = " + callbacks.size());
            if(first) {
                PGSessionInfoAccess sessionInfoAccess = new PGSessionInfoAccess(sessionId);
                sessionInfoAccess.doSend((errorCode, errorMsg, data) -> {
                    // On success the first step's data is not passed on; callers receive only the
                    // second step's result.
                    if(errorCode == 0) {
                        PGGetChatterInfoAccess getChatterInfoAccess = new PGGetChatterInfoAccess(sessionId);
                        getChatterInfoAccess.doSend((errorCode1, errorMsg1, data1) -> {
                            notifyResult(sessionId, errorCode1, errorMsg1, data1);
                        });
                    } else {
                        notifyResult(sessionId, errorCode, errorMsg, data);
                    }
                });
            }
        }
    }
}
