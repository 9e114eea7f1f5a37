/*
 * Bare mutable holder of a type code, id and untyped content.
 */
package com.tencent.gamehelper.ui.moment.model;

public class SectionItem {
    public int type;
    public Object content;
    public long id;
}
