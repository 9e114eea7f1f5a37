/*
 * Exposes HTTP capture through the HttpCaptureService interface, registered for service-loader
 * lookup. It forwards start and stop to the shared HttpCaptureManager only when the debug flag
 * allows it.
 */
package com.tencent.raftkit.traffic;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.common.RaftKitFlags;
import com.tencent.raftkit.moduleservice.HttpCaptureService;

@AutoService(HttpCaptureService.class)
public class HttpCaptureServiceImpl implements HttpCaptureService {

    /**
     * Read once at class initialization; tests may overwrite it to force forwarding on or off.
     */
    @VisibleForTesting
    static boolean enabled = RaftKitFlags.isDebug();

    @Override
    public void start(Context context) {
        if (enabled) HttpCaptureManager.getInstance().start(context);
    }

    @Override
    public void stop() {
        if (enabled) HttpCaptureManager.getInstance().stop();
    }
}
