/*
 * One card picture: URL, position index, lock value and add/empty flags.
 */
package com.tencent.gamehelper.ui.region.model;

public class CardPicItem {
    public String url;//图片
    public int index;
    public int lock;
    public boolean isAdd;
    public boolean isEmpty;
}
