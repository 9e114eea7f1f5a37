/*
 * Callback base that holds a Handler bound to the main thread's looper.
 */
package com.tencent.dslist;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadTask<Result> implements Callback2<Result> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

}
