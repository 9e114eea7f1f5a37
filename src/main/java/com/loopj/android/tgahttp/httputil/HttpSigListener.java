/*
 * Single-method callback that receives an int code through onSigfail.
 */
package com.loopj.android.tgahttp.httputil;

public interface HttpSigListener {
    void onSigfail(int code);
}
