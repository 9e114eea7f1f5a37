package com.tencent.gamehelper.view.dragdropgrid;

/**
 * Lets the host of the drag-and-drop grid toggle scrolling while dragging.
 */
public interface Container {

    /**
     * Disables scrolling
     */
    void disableScroll();

    /**
     * Re-enables scrolling
     */
    void enableScroll();
}
