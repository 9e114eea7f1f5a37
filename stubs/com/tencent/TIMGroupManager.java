// Stand-in for the unserved Tencent IM SDK, v4 API (com.tencent.TIM*): only the members this app calls.
package com.tencent;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, TIMManager.NOT_LOGGED_IN);
        }
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, TIMManager.NOT_LOGGED_IN);
        }
    }
}
