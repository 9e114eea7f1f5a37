// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header moves while pulled. Translate moves with the content, Scale stretches, the Fixed
 * styles stay put behind or in front of the content, MatchLayout fills the layout.
 */
public class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle(0, true, false);
    public static final SpinnerStyle Scale = new SpinnerStyle(1, true, true);
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(2, false, false);
    public static final SpinnerStyle FixedFront = new SpinnerStyle(3, true, false);
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(4, true, false);
    /** Shrunk name the app uses for the translating style. */
    public static final SpinnerStyle d = Translate;

    /** Position in {@link b#i}, which is also the value of the srlClassicsSpinnerStyle attribute. */
    public final int a;
    /** Whether the header is drawn in front of the content. */
    public final boolean front;
    /** Whether the header is stretched to the pulled distance. */
    public final boolean scale;

    protected SpinnerStyle(int ordinal, boolean front, boolean scale) {
        this.a = ordinal;
        this.front = front;
        this.scale = scale;
    }
}
