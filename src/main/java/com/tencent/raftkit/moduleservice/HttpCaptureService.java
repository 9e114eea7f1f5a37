/*
 * Contract for starting HTTP capture with a context, then stopping it.
 */
package com.tencent.raftkit.moduleservice;

import android.content.Context;

public interface HttpCaptureService {
    void start(Context ctx);

    void stop();
}
