/*
 * Holds one search session id per tab code in a process-wide singleton, created lazily with
 * double-checked locking. saveSession records the id and getSessionId reads it back, giving an
 * empty string for an empty tab code or when nothing is stored.
 */
package com.tencent.gamehelper.ui.search;

import android.text.TextUtils;

import java.util.HashMap;

public class SearchSessionIDManager {

    /**
     * Volatile so a thread that skips the lock sees a fully built instance.
     */
    private static volatile SearchSessionIDManager mInstance;
    private final HashMap<String, String> mSessionIdMap = new HashMap();

    public static SearchSessionIDManager getInstance() {
        if (mInstance == null) {
            synchronized (SearchSessionIDManager.class) {
                if (mInstance == null) {
                    mInstance = new SearchSessionIDManager();
                }
            }
        }
        return mInstance;
    }


    public String getSessionId(String tabCode) {
        if (TextUtils.isEmpty(tabCode)) {
            return "";
        }
        String sessionId = mSessionIdMap.get(tabCode);
        if (sessionId == null) {
            return "";
        }
        return sessionId;
    }


    public void saveSession(String tabCode, String sessionId) {
        mSessionIdMap.put(tabCode, sessionId);
    }

}
