// Stand-in for the unserved Tencent XG push SDK (com.tencent.android.tpush), for the classes the tree lacks: only the members this app calls.
package com.tencent.android.tpush;

/** Result of an XG push operation (register, bind, unregister). */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
