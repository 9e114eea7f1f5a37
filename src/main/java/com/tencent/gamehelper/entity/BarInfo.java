/*
 * Mutable pair of an integer id and a string tag, both set by the constructor.
 */
package com.tencent.gamehelper.entity;

public class BarInfo {
    public String tag;
    public int id;

    public BarInfo(int id, String tag) {
        this.id = id;
        this.tag = tag;
    }
}
