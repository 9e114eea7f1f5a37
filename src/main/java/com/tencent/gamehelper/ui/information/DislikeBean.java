package com.tencent.gamehelper.ui.information;

import java.io.Serializable;

/*
 * 在资讯列表上点击不感兴趣按钮的展示实体类
 */
public class DislikeBean implements Serializable {
    public String preTag;   // display to the front on chip
    public String tag;  // the content of the chip
    public long id; // the id for report dislike action
    public int type;    // 点踩上报所需的type

    /**
     * Serializable, so instances can go into a Bundle or Intent extra. Fields are stored as given.
     */
    public DislikeBean(String preTag, String tag, long id, int type) {
        this.preTag = preTag;
        this.tag = tag;
        this.id = id;
        this.type = type;
    }
}
