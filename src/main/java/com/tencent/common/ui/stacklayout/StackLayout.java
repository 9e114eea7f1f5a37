package com.tencent.common.ui.stacklayout;

import android.view.View;

/**
 * Where a card of the stack goes: StackLayoutManager calls doLayout for every visible card,
 * after placing it at the front position.
 */
public abstract class StackLayout {

    /**
     * stackIndex is as in {@link StackAnimation#doAnimation}; unit is the distance of one scroll
     * step (a card's width) and itemOffset the distance between two stacked cards.
     */
    public abstract void doLayout(View itemView, float stackIndex, int unit, int itemOffset);
}
