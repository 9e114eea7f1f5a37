package com.tencent.gamehelper.ui.asset.model;

/**
 * Two item orders, by quality or by newest, as the inline comments say.
 */
public enum SortType {
    QUALITY,//品质
    NEW//最新
}
