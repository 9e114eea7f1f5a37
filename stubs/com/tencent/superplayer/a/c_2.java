// Stand-in for the unserved SuperPlayer SDK (com.tencent.superplayer, obfuscated names as the callers use them): only the members this app calls. It plays and renders nothing.
// The factory for the a_2 player API.
package com.tencent.superplayer.a;

import android.content.Context;

import com.tencent.superplayer.view.SPlayerVideoView;

public class c_2 {
    public static com.tencent.superplayer.view.a_2 a(Context context) {
        return new SPlayerVideoView(context);
    }

    public static com.tencent.superplayer.view.a_2 a(Context context, boolean textureView) {
        return new SPlayerVideoView(context);
    }

    public static a_2 a(Context context, int sceneId, com.tencent.superplayer.view.a_2 view) {
        return new SuperPlayerImpl2();
    }

    public static f_2 a(String vid) {
        return new f_2(vid, null, 0, "");
    }

    public static f_2 a(String vid, String definition) {
        f_2 info = new f_2(vid, null, 0, "");
        info.A(definition);
        return info;
    }

    public static f_2 a(String url, int format, String fileId) {
        return new f_2(null, url, format, fileId);
    }
}
