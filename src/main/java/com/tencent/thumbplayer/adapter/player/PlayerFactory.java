/*
 * Builds PlayerControl implementations: the two-argument overload picks one of two classes by its
 * boolean flag, and the one-argument overload always returns a ContextMediaPlayer.
 */
package com.tencent.thumbplayer.adapter.player;

import android.content.Context;

import com.tencent.thumbplayer.adapter.player.core.ContextMediaPlayer;
import com.tencent.thumbplayer.adapter.player.systemplayer.SystemPlayerWrapper;
import com.tencent.thumbplayer.adapter.player.systemplayer.TPSystemMediaPlayer;

/**
 * Media player factory, create specific media player
 */
public final class PlayerFactory {

    /**
     * True yields SystemPlayerWrapper and false TPSystemMediaPlayer; constructor exceptions
     * propagate through the throws Exception clause.
     */
    public static PlayerControl create(Context context, boolean systemPlayer) throws Exception {
        PlayerControl player = systemPlayer ? new SystemPlayerWrapper(context) : new TPSystemMediaPlayer(context);
        return player;
    }

    public static PlayerControl create(Context context) throws Exception {
        return new ContextMediaPlayer(context);
    }
}
