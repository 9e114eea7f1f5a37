package com.tencent.bible.utils;

import android.graphics.BitmapFactory;

public class BitmapSampleUtils {

    /**
     * The largest power-of-two sample size that keeps the decoded image at least reqWidth x
     * reqHeight. options must hold the source size (a decode with inJustDecodeBounds). A
     * non-positive request gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
