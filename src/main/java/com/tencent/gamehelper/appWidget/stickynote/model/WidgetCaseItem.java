/*
 * Unchangeable holder for one example card: a name, a description, a local image resource id and
 * an optional web address, all set in the constructor. The two has checks let callers decide
 * whether to show the image and whether the card links out.
 */
package com.tencent.gamehelper.appWidget.stickynote.model;

/**
 * 组件案例卡片数据模型
 */
public class WidgetCaseItem {

    private String name;
    private String description;
    private int imageResId; // 本地预览图资源 ID
    private String h5Url;

    public WidgetCaseItem(String name, String description, int imageResId, String h5Url) {
        this.name = name;
        this.description = description;
        this.imageResId = imageResId;
        this.h5Url = h5Url;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getH5Url() {
        return h5Url;
    }

    /**
     * 0 means no image, since Android never assigns 0 as a valid resource id.
     */
    public boolean hasImage() {
        return imageResId != 0;
    }

    /**
     * Null and empty both count as no link, and a whitespace-only string counts as present.
     */
    public boolean hasH5Url() {
        return h5Url != null && !h5Url.isEmpty();
    }
}
