/*
 * Serializable value that holds one dislike choice, made of a tag, a preceding tag, a numeric id
 * and a type.
 */
package com.tencent.gamehelper.ui.moment2.bean;

import java.io.Serializable;

public class MomentDislikeBean implements Serializable {
    public String preTag;
    public String tag;
    public int id;
    public int type;

    public MomentDislikeBean(String preTag, String tag, int id, int type) {
        this.preTag = preTag;
        this.tag = tag;
        this.id = id;
        this.type = type;
    }
}
