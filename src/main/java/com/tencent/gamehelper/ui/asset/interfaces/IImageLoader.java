package com.tencent.gamehelper.ui.asset.interfaces;

import android.widget.ImageView;

/**
 * 图片加载框架接口类，供用户进行扩展
 */
public interface IImageLoader {
    /**
     * 根据url加载图片
     * @param itemIcon ImageView
     * @param url 图片url
     */
    void loadImage(ImageView itemIcon, String url);
}
