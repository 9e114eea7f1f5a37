package com.tencent.gamehelper.imagesave;

/**
 * Target size of a scaled image in pixels; a side of 0 or less follows the other side in the
 * image's own proportions.
 */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
