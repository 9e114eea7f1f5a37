package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Pick-or-shoot then crop flow for one image, on top of ClipImage: startAlbum / startCapture
 * begin it, onHandleResult takes the activity results (album, camera, crop) and, once cropped,
 * keeps the result path and tells the info's listener.
 */
public class ClipImageHelper {
    private final ClipImage mClipImage;
    private ClipImageInfo mImageInfo;
    private String mResultPath;

    public ClipImageHelper(Fragment fragment) {
        mClipImage = new ClipImage(fragment);
        init();
    }

    public ClipImageHelper(Activity activity) {
        mClipImage = new ClipImage(activity);
        init();
    }

    private void init() {
        mClipImage.setImageCaptureListener(new ImageCaptureListener() {
            @Override
            public void onImageCaptured(int requestCode, String filePath) {
                mResultPath = filePath;
                if (mImageInfo != null && mImageInfo.captureListener != null) {
                    mImageInfo.captureListener.onImageCaptured(requestCode, filePath);
                }
            }
        });
    }

    public void setImageInfo(ClipImageInfo info) {
        mImageInfo = info;
        if (info != null) {
            mClipImage.setClipShape(info.shapeType);
        }
    }

    public ClipImageInfo getImageInfo() {
        return mImageInfo;
    }

    /**
     * Path of the last cropped image, or null before any crop finished.
     */
    public String getResultPath() {
        return mResultPath;
    }

    public void setResultPath(String resultPath) {
        mResultPath = resultPath;
    }

    public ClipImage getClipImage() {
        return mClipImage;
    }

    public void startAlbum() {
        mClipImage.startAlbum();
    }

    public void startCapture() {
        mClipImage.startCapture();
    }

    public void onHandleResult(int requestCode, int resultCode, Intent data) {
        mClipImage.onHandleResult(requestCode, resultCode, data);
    }
}
