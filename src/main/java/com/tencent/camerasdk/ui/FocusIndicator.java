package com.tencent.camerasdk.ui;

/**
 * A view that shows focus / face rectangles over the camera preview.
 */
public interface FocusIndicator {

    /** Size of the preview the indicator maps its rectangles to. */
    void setPreviewSize(int width, int height);

    /** Clears what is shown. */
    void reset();
}
