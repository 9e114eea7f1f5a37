// Stand-in for the unserved Tencent Cloud UGC video upload SDK (obfuscated com.tencent.h.c.a.a): only the members this app calls.
package com.tencent.h.c.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Video publisher. s sets the listener, q starts an upload. The cloud upload service is not part
 * of this build, so q checks its parameters and then reports a failed result on the main thread.
 */
public class f {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private g mListener;

    public f(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void s(g listener) {
        mListener = listener;
    }

    /** Returns 0 when the upload was accepted for reporting, or a negative code for bad params. */
    public int q(h_2 param) {
        final i_2 result = new i_2();
        if (param == null || param.a == null || param.a.isEmpty()) {
            result.a = -1;
            result.b = "invalid signature";
        } else if (param.b == null || !new File(param.b).isFile()) {
            result.a = -2;
            result.b = "video file not found";
        } else {
            result.a = -3;
            result.b = "video upload service unavailable";
        }
        final g listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublishComplete(result);
                }
            }
        });
        return result.a == -3 ? 0 : result.a;
    }
}
