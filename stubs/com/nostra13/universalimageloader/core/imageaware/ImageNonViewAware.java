// Stand-in for Universal-Image-Loader's ImageNonViewAware (up to 1.9.1, absent from the served 1.9.5): only the members this app calls.
package com.nostra13.universalimageloader.core.imageaware;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/** An image target with a size and scale type but no view; the 1.9.5 NonViewAware does the work. */
public class ImageNonViewAware extends NonViewAware {
    public ImageNonViewAware(ImageSize imageSize, ViewScaleType scaleType) {
        super(imageSize, scaleType);
    }
}
