/*
 * Contract for loading the image found at a URL string into an ImageView.
 */
package com.tencent.gamehelper.utils.interfaces;

import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(ImageView imageView, String url);
}
