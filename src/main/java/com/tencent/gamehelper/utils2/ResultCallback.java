/*
 * A callback that receives a request result as a JSON string.
 */
package com.tencent.gamehelper.utils2;

interface ResultCallback {
    void onResult(String json);
}
