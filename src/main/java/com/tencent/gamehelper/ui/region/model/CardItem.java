/*
 * Base card entry carrying only the view type fixed at construction.
 */
package com.tencent.gamehelper.ui.region.model;

public class CardItem{

    public int itemViewType;

    public CardItem(int type) {
        itemViewType = type;
    }
}
