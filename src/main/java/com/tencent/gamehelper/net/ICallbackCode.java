/*
 * Callback contract that hands one integer result code to its implementer.
 */
package com.tencent.gamehelper.net;

public interface ICallbackCode {
    void onResult(int code);
}
