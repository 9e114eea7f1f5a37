package com.tencent.wegame.videoplayer.common;

import android.content.Context;
import android.view.View;

/**
 * One layer of the player (surface, panel, overlay, timed view) bound to the player's config and
 * controller.
 */
public abstract class BaseVideoView {

    protected Context context;
    protected PlayerConfig2 config;
    protected IVideoController controller;
    /** Whether the player was already created when this layer was made. */
    protected Boolean created = Boolean.FALSE;

    protected BaseVideoView(Context context, PlayerConfig2 config, IVideoController controller) {
        this.context = context;
        this.config = config;
        this.controller = controller;
    }

    /** Attaches the layer to a (new) player configuration. */
    public void bind(PlayerConfig2 config) {
        this.config = config;
    }

    public void setController(IVideoController controller) {
        this.controller = controller;
    }

    /** Called when playback (re)starts; layers override it to refresh themselves. */
    protected void onPlayStart() {
    }

    public abstract View getView();
}
