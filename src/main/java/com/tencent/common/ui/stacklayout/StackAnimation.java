package com.tencent.common.ui.stacklayout;

import android.view.View;

/**
 * How a card of the stack looks at its place: StackLayoutManager calls doAnimation for every
 * visible card after it was laid out.
 */
public abstract class StackAnimation {

    /**
     * stackIndex is the card's place in the stack: 0 is the front card, 1 the one behind it, and
     * so on; a card being scrolled away has a value between -1 and 0. visibleCount is how many
     * cards the stack shows.
     */
    public abstract void doAnimation(View itemView, float stackIndex, int visibleCount);
}
