package com.tencent.im;

import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.common.log.TLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point of the chat pages for IM group membership. Joins and quits go through IMClient to
 * the IM service process; the groups joined here are remembered so a page can tell whether it is
 * still in one. enterGroup/exitGroup are the chat-hall names of joinGroup/quitGroup.
 */
public class ImManager {
    private static final String TAG = "ImManager";
    private static volatile ImManager instance;

    private final Set<String> joinedGroups = new HashSet<>();

    private ImManager() {
    }

    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty group id is refused with onError(-1, ...).
     */
    public void joinGroup(final String groupId, String reason, final TIMCallBack callback) {
        if (TextUtils.isEmpty(groupId)) {
            if (callback != null) {
                callback.onError(-1, "empty groupId");
            }
            return;
        }
        TLog.i(TAG, "joinGroup " + groupId);
        IMClient.getInstance().joinGroup(groupId, reason == null ? "" : reason, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                synchronized (joinedGroups) {
                    joinedGroups.add(groupId);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void quitGroup(final String groupId, final TIMCallBack callback) {
        if (TextUtils.isEmpty(groupId)) {
            if (callback != null) {
                callback.onError(-1, "empty groupId");
            }
            return;
        }
        TLog.i(TAG, "quitGroup " + groupId);
        IMClient.getInstance().leaveGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                synchronized (joinedGroups) {
                    joinedGroups.remove(groupId);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void enterGroup(String groupId, String reason, TIMCallBack callback) {
        joinGroup(groupId, reason, callback);
    }

    public void exitGroup(String groupId, TIMCallBack callback) {
        quitGroup(groupId, callback);
    }

    public boolean isInGroup(String groupId) {
        synchronized (joinedGroups) {
            return joinedGroups.contains(groupId);
        }
    }
}
