// Stand-in for the unserved Tencent IM SDK, v4 API (com.tencent.TIM*): only the members this app calls.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
