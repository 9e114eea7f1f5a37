package com.tencent.gamehelper.ui.clipimage;

/**
 * What an image pick-and-crop produces: the file name tag of the cropped image, the crop shape
 * (ClipImage.SHAPE_TYPE_*), the crop frame's width/height ratio for rectangles, and who is told
 * the path of the cropped file.
 */
public class ClipImageInfo {
    public String fileTag;
    public int shapeType = ClipImage.SHAPE_TYPE_SQUARE;
    public float aspectRatio = 1f;
    public ImageCaptureListener captureListener;

    public ClipImageInfo() {
    }

    public ClipImageInfo(String fileTag) {
        this.fileTag = fileTag;
    }

    public ClipImageInfo(String fileTag, int shapeType, ImageCaptureListener captureListener) {
        this.fileTag = fileTag;
        this.shapeType = shapeType;
        this.captureListener = captureListener;
    }
}
