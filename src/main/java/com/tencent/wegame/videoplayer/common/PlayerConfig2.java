package com.tencent.wegame.videoplayer.common;

/**
 * Which view classes make up a player: the video surface, the control panel and the overlay.
 * Each is created by reflection (see PlaybackView, PanelView, OverlayView).
 */
public class PlayerConfig2 {

    /** Surface2 implementation with a (Context, IVideoController, Boolean, config) constructor. */
    public Class surfaceClass;

    /** Listenable view with a (Context) constructor. */
    public Class panelClass;

    /** Overlay view with a (Context) constructor. */
    public Class overlayClass;

    public PlayerConfig2() {
    }

    public PlayerConfig2(Class surfaceClass, Class panelClass, Class overlayClass) {
        this.surfaceClass = surfaceClass;
        this.panelClass = panelClass;
        this.overlayClass = overlayClass;
    }
}
