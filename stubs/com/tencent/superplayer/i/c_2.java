// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// Resolves a video source to its play info (VInfoGetter). A source that already has a url is
// answered at once; a vid needs the video-info server, which is not reachable, so it fails.
package com.tencent.superplayer.i;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.superplayer.a.j_2;

public class c_2 {
    public interface a {
        void onGetVInfoSuccess(j_2 videoInfo);

        void onGetVInfoFailed(j_2 videoInfo, int msgId, int cgiRetCode, String cgiRetMsg);
    }

    public static final int ERROR_NO_SERVER = -1;

    private final Handler handler;
    private a listener;

    public c_2(Context context, Looper looper) {
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Sets the listener for the results of a(). */
    public void g(a listener) {
        this.listener = listener;
    }

    /** Requests the play info of a source; the result goes to the listener on the looper. */
    public void a(final j_2 videoInfo) {
        handler.post(() -> {
            a l = listener;
            if (l == null) {
                return;
            }
            if (videoInfo != null && videoInfo.k() != null && !videoInfo.k().isEmpty()) {
                l.onGetVInfoSuccess(videoInfo);
            } else {
                l.onGetVInfoFailed(videoInfo, 0, ERROR_NO_SERVER, "video info server is not available");
            }
        });
    }
}
