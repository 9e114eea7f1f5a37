package com.tencent.common.ui.stacklayout;

import android.view.View;

/**
 * Cards behind the front one are shifted right by itemOffset each; the front card slides out to
 * the left while it is scrolled away.
 */
public class DefaultLayout extends StackLayout {

    @Override
    public void doLayout(View itemView, float stackIndex, int unit, int itemOffset) {
        if (stackIndex < 0) {
            itemView.setTranslationX(stackIndex * unit);
        } else {
            itemView.setTranslationX(stackIndex * itemOffset);
        }
    }
}
