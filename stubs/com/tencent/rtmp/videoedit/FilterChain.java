// Stand-in for the LiteAV SDK's FilterChain (colour filter and watermark GL passes), which the
// served LiteAV AAR lacks. No pass is drawn: it keeps the filter and watermark set and hands
// texture ids through unchanged.
package com.tencent.rtmp.videoedit;

import android.content.Context;
import android.graphics.Bitmap;

final class FilterChain {
    private final Context mContext;
    private Bitmap mFilter;
    private Bitmap mWaterMark;
    private float mWaterMarkX;
    private float mWaterMarkY;
    private float mWaterMarkWidth;
    private int mWidth;
    private int mHeight;

    FilterChain(Context context) {
        mContext = context;
    }

    void setFilter(Bitmap filter, int width, int height) {
        mFilter = filter;
        mWidth = width;
        mHeight = height;
    }

    /** x, y and width are fractions of the picture; width and height are the picture's size. */
    void setWaterMark(Bitmap waterMark, float x, float y, float markWidth, int width, int height) {
        mWaterMark = waterMark;
        mWaterMarkX = x;
        mWaterMarkY = y;
        mWaterMarkWidth = markWidth;
        mWidth = width;
        mHeight = height;
    }

    int processTexture(int textureId) {
        return textureId;
    }

    int getOutputTexture(int textureId) {
        return textureId;
    }

    void release() {
        mFilter = null;
        mWaterMark = null;
    }
}
