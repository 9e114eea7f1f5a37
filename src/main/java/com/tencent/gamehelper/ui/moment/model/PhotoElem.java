/*
 * Parses one photo element of an article and rejects entries that could not be shown because the
 * URL or size is missing.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 文章图片元素
 */
public class PhotoElem extends ArticleElem {

    /* 原图 */
    public String original;
    /* 宽 */
    public int width;
    /* 高 */
    public int height;

    /**
     * Returns null unless original is non-empty and both width and height are above zero. For
     * example, width 640 with height 0 gives null.
     */
    public static PhotoElem getElem(JSONObject json) {
        PhotoElem elem = new PhotoElem();
        elem.type = 2;
        elem.original = json.optString("original");
        elem.width = json.optInt("width");
        elem.height = json.optInt("height");
        if (!TextUtils.isEmpty(elem.original)
                && elem.width > 0
                && elem.height > 0) {
            return elem;
        }
        return null;
    }
}
