package com.tencent.common.ui.stacklayout;

import android.view.View;

/**
 * Cards behind the front one get 8% smaller per place; the last visible card fades in as it
 * comes forward, and a card scrolled away fades out.
 */
public class ShopDefaultAnimation extends StackAnimation {

    private static final float SCALE_STEP = 0.08f;

    @Override
    public void doAnimation(View itemView, float stackIndex, int visibleCount) {
        float scale = stackIndex <= 0 ? 1f : Math.max(0f, 1f - SCALE_STEP * stackIndex);
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        float alpha;
        if (stackIndex < 0) {
            alpha = 1f + stackIndex;
        } else if (stackIndex > visibleCount - 1) {
            alpha = Math.max(0f, visibleCount - stackIndex);
        } else {
            alpha = 1f;
        }
        itemView.setAlpha(alpha);
    }
}
