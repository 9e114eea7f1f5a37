package com.tencent.gamehelper.ui.asset.util;

/**
 * Order for asset lists: by quality, or newest first.
 */
public enum SortType {
    QUALITY,//按品质排序
    NEW,//按最新排序
}
