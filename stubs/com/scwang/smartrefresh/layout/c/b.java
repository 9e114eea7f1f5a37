// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.c;

import android.content.res.Resources;
import android.view.animation.Interpolator;

/** Shrunk name of the library's small utility class: dp conversion and the rebound interpolators. */
public class b implements Interpolator {
    /** Interpolator type of a viscous fluid: quick start, long soft stop. */
    public static int c = 0;
    /** Interpolator type of a plain deceleration. */
    public static int e = 1;

    private static final float VISCOUS_SCALE = 8f;
    private static final float VISCOUS_NORMALIZE = 1f / viscous(1f);

    private final int type;

    public b(int type) {
        this.type = type;
    }

    /** Converts density-independent pixels to pixels, rounded. */
    public static int d(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private static float viscous(float x) {
        x *= VISCOUS_SCALE;
        if (x < 1f) {
            return x - (1f - (float) Math.exp(-x));
        }
        float start = 0.36787944f; // 1/e
        return start + (1f - (float) Math.exp(1f - x)) * (1f - start);
    }

    @Override
    public float getInterpolation(float input) {
        if (type == c) {
            float v = VISCOUS_NORMALIZE * viscous(input);
            return v > 0 ? v : 0;
        }
        return 1f - (1f - input) * (1f - input);
    }
}
