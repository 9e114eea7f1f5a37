// Stand-in for the unserved Tencent XG push SDK (com.tencent.android.tpush), for the classes the tree lacks: only the members this app calls.
package com.tencent.android.tpush;

/** A notification action: its type is a {@link NotificationAction} type. */
public class XGPushClickedResult {
    private long actionType;

    public long getActionType() {
        return actionType;
    }
}
