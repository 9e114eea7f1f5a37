// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// Thread helper: f() runs a task on the main thread.
package com.tencent.superplayer.h;

import android.os.Handler;
import android.os.Looper;

public class l {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void f(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
