// Stand-in for the unserved CircleProgress library (com.github.lzyzsd.circleprogress): only the members this app calls.
package com.github.lzyzsd.circleprogress;

import android.content.res.Resources;
import android.util.TypedValue;

/** Unit conversions. */
public final class Utils {
    private Utils() {
    }

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
