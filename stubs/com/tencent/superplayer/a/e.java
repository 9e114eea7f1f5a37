// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The factory (SuperPlayerFactory): video views, players and video sources.
package com.tencent.superplayer.a;

import android.content.Context;

import com.tencent.superplayer.view.SPlayerVideoView;

public class e {
    /** A video view drawn on a SurfaceView. */
    public static com.tencent.superplayer.view.a b(Context context) {
        return new SPlayerVideoView(context);
    }

    /** A video view drawn on a TextureView (or a SurfaceView when textureView is false). */
    public static com.tencent.superplayer.view.a c(Context context, boolean textureView) {
        return new SPlayerVideoView(context);
    }

    public static a a(Context context, int sceneId, com.tencent.superplayer.view.a view) {
        return new SuperPlayerImpl(view);
    }

    /** A source played by vid. */
    public static j d(String vid) {
        return new j(vid, null, 0, "");
    }

    /** A source played by vid in the given definition. */
    public static j e(String vid, String definition) {
        j info = new j(vid, null, 0, "");
        info.A(definition);
        return info;
    }

    /** A source played by url, with its format code (e.g. 101 mp4, 102 hls, 201 live). */
    public static j f(String url, int format, String fileId) {
        return new j(null, url, format, fileId);
    }
}
