// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/** Shrunk holder of the spinner styles, indexed by {@link SpinnerStyle#a}. */
public final class b {
    public static final SpinnerStyle[] i = {
            SpinnerStyle.Translate, SpinnerStyle.Scale, SpinnerStyle.FixedBehind,
            SpinnerStyle.FixedFront, SpinnerStyle.MatchLayout
    };

    private b() {
    }
}
