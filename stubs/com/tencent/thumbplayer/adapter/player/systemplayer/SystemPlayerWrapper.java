// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.adapter.player.systemplayer;

import android.content.Context;

import com.tencent.thumbplayer.adapter.player.core.ContextMediaPlayer;

/** The system-player flavour; it plays nothing, like ContextMediaPlayer. */
public class SystemPlayerWrapper extends ContextMediaPlayer {
    public SystemPlayerWrapper(Context context) {
        super(context);
    }
}
