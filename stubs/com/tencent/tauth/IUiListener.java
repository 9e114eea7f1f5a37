// Stand-in for the unserved QQ Connect SDK (com.tencent.tauth): only the members this app calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
